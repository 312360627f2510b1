/*
 * Selects the payment tab at the position fixed when the listener was created.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class ComfirmPayTabListener implements View.OnClickListener
{
	final ComfirmPayActivity activity;

	ComfirmPayTabListener(ComfirmPayActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}
	private final int position;

	@Override
	public void onClick(View v)
	{
		// Tapping the tab that is already selected does nothing.
		if (activity.selectedPaymentId != position) {
			activity.selectPayment(position);
		}
	}
}
