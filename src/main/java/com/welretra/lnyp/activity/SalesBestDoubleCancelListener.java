/*
 * Cancels the change-price dialog it was given when the cancel view is clicked; the activity
 * reference is stored but not used.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.ChangePriceDialog;

class SalesBestDoubleCancelListener implements View.OnClickListener {

	final SalesBestDoubleActivity activity;
	private final ChangePriceDialog myDialog;

	SalesBestDoubleCancelListener(SalesBestDoubleActivity activity, ChangePriceDialog myDialog) {
		this.activity = activity;
		this.myDialog = myDialog;
	}

	@Override
	public void onClick(View v) {
		myDialog.cancel();
	}

}
