/*
 * On click, starts the activity's payment task and then finishes the screen, so the task is
 * started before the activity closes.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class ComfirmPayCancelListener implements View.OnClickListener
{
	final ComfirmPayActivity activity;

	ComfirmPayCancelListener(ComfirmPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startPaymentTask();
		activity.finish();
	}
}
