/*
 * Home button of the order pay dialog: cancels the dialog, closes order confirmation and returns
 * to the main screen.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.dialog.PayDialog;

class ConfirmOrderDialogHomeListener implements View.OnClickListener
{
	final ConfirmOrderActivity activity;

	ConfirmOrderDialogHomeListener(ConfirmOrderActivity activity, PayDialog dialog)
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
		// The new-task flag is needed when the stored context is not an Activity.
		_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(_intent);
	}
}
