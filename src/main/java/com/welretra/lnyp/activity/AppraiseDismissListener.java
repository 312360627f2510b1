/*
 * Click listener that dismisses the TipDialog it was built with and does nothing else.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

class AppraiseDismissListener implements View.OnClickListener {
	final ActAppraise2 activity;

	AppraiseDismissListener(ActAppraise2 activity, TipDialog tipDialog) {
		this.activity = activity;
		this.dialog = tipDialog;
	}
	private final TipDialog dialog;

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
