/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class ComfirmPayNoopListener implements View.OnClickListener
{
	final ComfirmPayActivity activity;

	ComfirmPayNoopListener(ComfirmPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
