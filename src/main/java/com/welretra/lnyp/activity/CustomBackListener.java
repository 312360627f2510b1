/*
 * Click handler that closes GoodsDetailActivity by finishing it, whichever view it is attached to.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CustomBackListener implements View.OnClickListener  {
	
	CustomBackListener(GoodsDetailActivity activity){
		this.goodsDetailActivity = activity;
	}
	final GoodsDetailActivity goodsDetailActivity;
	
	@Override
	public void onClick(View v) {
		goodsDetailActivity.finish();
	}
}
