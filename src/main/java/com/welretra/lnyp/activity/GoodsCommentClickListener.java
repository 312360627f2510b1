/*
 * Click handler for GoodsCommentActivity that acts only on the back view iv_good_back, finishing
 * the activity. Other view ids fall through the switch and do nothing.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class GoodsCommentClickListener implements View.OnClickListener{
	
	GoodsCommentClickListener(GoodsCommentActivity activity){
		this.goodsCommentActivity = activity;
	}
	final GoodsCommentActivity goodsCommentActivity;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_good_back:// back
			goodsCommentActivity.finish();
			break;
		}		
	}
}
