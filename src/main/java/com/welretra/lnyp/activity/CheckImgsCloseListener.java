/*
 * Closes the image-picking activity on click without passing back a selection.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CheckImgsCloseListener implements View.OnClickListener
{
	final CheckImgsActivity activity;

	CheckImgsCloseListener(CheckImgsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
