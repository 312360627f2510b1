package com.welretra.lnyp.activity;

import android.view.View;

class GoodsDetailBackListener implements View.OnClickListener  {
	
	GoodsDetailBackListener(GoodsDetailActivity activity){
		this.goodsDetailActivity = activity;
	}
	final GoodsDetailActivity goodsDetailActivity;
	
	@Override
	public void onClick(View v) {
		// Closes the detail screen.
		goodsDetailActivity.finish();
	}
}
