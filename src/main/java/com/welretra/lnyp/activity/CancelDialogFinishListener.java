/*
 * Closes the pay dialog and then finishes the order activity, so the user leaves the screen
 * entirely.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.PayDialog;

class CancelDialogFinishListener implements View.OnClickListener {
	
	final VisitConfirmOrderActivity activity;

	private final PayDialog dialog;

	CancelDialogFinishListener(VisitConfirmOrderActivity activity, PayDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.finish();
	}
}
