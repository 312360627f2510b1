/*
 * Opens the payment screen's cancel dialog when the bound view is clicked.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class ComfirmPayActionListener implements View.OnClickListener
{
	final ComfirmPayActivity activity;

	ComfirmPayActionListener(ComfirmPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showCancelDialog();
	}
}
