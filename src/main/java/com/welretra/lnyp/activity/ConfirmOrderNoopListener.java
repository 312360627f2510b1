/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class ConfirmOrderNoopListener implements View.OnClickListener
{
	final ConfirmOrderActivity activity;

	ConfirmOrderNoopListener(ConfirmOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	}
}
