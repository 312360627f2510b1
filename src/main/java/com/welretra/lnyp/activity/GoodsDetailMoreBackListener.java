/*
 * Click handler that finishes GoodsDetailMoreActivity, whichever view it is attached to.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class GoodsDetailMoreBackListener implements View.OnClickListener {
	
	GoodsDetailMoreBackListener(GoodsDetailMoreActivity activity){
		this.goodsDetailMoreActivity = activity;
	}
	final GoodsDetailMoreActivity goodsDetailMoreActivity;
	
	@Override
	public void onClick(View v) {
		goodsDetailMoreActivity.finish();
	}
}
