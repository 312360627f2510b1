/*
 * Click listener that closes the TipDialog it was built with; UpdateChecker uses it for the
 * latest-version tip's button.
 */
package com.welretra.lnyp.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final UpdateChecker owner;
	private final TipDialog dialog;

	DismissClickListener(UpdateChecker checker, TipDialog tipDialog) {
		owner = checker;
		this.dialog = tipDialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
