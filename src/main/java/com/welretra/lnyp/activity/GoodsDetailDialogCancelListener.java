/*
 * Click handler that cancels the ChangePriceDialog passed to its constructor, so each instance is
 * bound to one dialog.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.ChangePriceDialog;

class GoodsDetailDialogCancelListener implements View.OnClickListener {
	
	GoodsDetailDialogCancelListener(GoodsDetailActivity activity, ChangePriceDialog dialog){
		this.goodsDetailActivity = activity;
		this.dialog = dialog;
	}
	final GoodsDetailActivity goodsDetailActivity;
	private final ChangePriceDialog dialog;
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
