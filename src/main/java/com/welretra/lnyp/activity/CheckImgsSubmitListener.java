/*
 * Returns the selection through the activity when at least one image is chosen; with none, it only
 * shows a prompt toast and the screen stays open.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

class CheckImgsSubmitListener implements View.OnClickListener
{
	final CheckImgsActivity activity;

	CheckImgsSubmitListener(CheckImgsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.selectedPaths.size() > 0) {
			activity.finishWithResult();
		} else {
			Toast.makeText(activity, activity.getString(R.string.please_checked_image), Toast.LENGTH_SHORT).show();
		}
	}
}
