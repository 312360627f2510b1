/*
 * Dialog button handler that cancels the dialog, finishes order confirmation and opens the main
 * screen.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.dialog.PayDialog;

class ConfirmOrderCancelDialogListener implements View.OnClickListener
{
	final ConfirmOrderActivity activity;

	ConfirmOrderCancelDialogListener(ConfirmOrderActivity activity, PayDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	private final PayDialog dialog;

	@Override
	public void onClick(View v)
	{
		dialog.cancel();
		activity.finish();
		Intent _intent = new Intent(activity.context, MainActivity.class);
		// The new-task flag lets the stored context start the activity even when that context is
		// not an Activity.
		_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(_intent);
	}
}
