package com.welretra.lnyp.activity;

import android.view.View;

/**
 * Submits the order with no checks of its own.
 */
class ConfirmOrderSubmitListener implements View.OnClickListener
{
	final ConfirmOrderActivity activity;

	ConfirmOrderSubmitListener(ConfirmOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.submitOrder();
	}
}
