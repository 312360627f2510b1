/*
 * Opens a GoodNumDialog when a row's quantity field is tapped. It passes the row's current
 * quantity and the Handler it was built with, which in CartGoodsAdapter is the row's
 * QuantityInputHandler2.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.view.View;

import com.welretra.lnyp.dialog.GoodNumDialog;

class QuantityDialogListener implements View.OnClickListener {
	final CartGoodsAdapter adapter;
	private final Handler handler;
	private final int quantity;
	
	QuantityDialogListener(CartGoodsAdapter adapter, Handler handler, int quantity) {  
		this.adapter = adapter;
		this.handler = handler;
		this.quantity = quantity;
	}

	@Override
	public void onClick(View v) {
		GoodNumDialog mQuantityDialog = new GoodNumDialog(adapter.owner.context, handler,
				"100000", quantity);
		mQuantityDialog.show();
	}
}
