/*
 * Closes the product chooser when the bound view is clicked.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class ChooseProductCloseListener implements View.OnClickListener
{
	final ChooseProductActivity activity;

	ChooseProductCloseListener(ChooseProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.finish();
		// The transition is set right after finish so that it applies to this exit.
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);

	}
}
