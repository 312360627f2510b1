/*
 * Wraps a dialog button's click: it runs the caller's listener if one was given, then closes the
 * builder's dialog.
 */
package com.welretra.lnyp.ui.widget;

import android.view.View;

/**
 * Runs the caller's listener, then closes the dialog.
 */
class ConfirmButtonListener implements View.OnClickListener {
	final ConfirmDialogBuilder builder;
	private final View.OnClickListener listener;

	ConfirmButtonListener(ConfirmDialogBuilder builder, View.OnClickListener listener) {
		this.builder = builder;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		// The dialog is read from the builder at click time, so this closes whichever dialog the
		// builder holds then.
		builder.dialog.dismiss();
	}
}
