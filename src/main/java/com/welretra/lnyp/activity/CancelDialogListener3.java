/*
 * Only cancels the pay dialog. Unlike CancelDialogFinishListener, it leaves the order activity
 * open.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.PayDialog;

class CancelDialogListener3 implements View.OnClickListener {
	
	final VisitConfirmOrderActivity activity;

	private final PayDialog dialog;

	CancelDialogListener3(VisitConfirmOrderActivity activity, PayDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
