package com.welretra.lnyp.activity;

import android.view.View;

/**
 * Forwards every click on the attached view to the activity's closeActivity.
 */
class ImgFileListClickListener implements View.OnClickListener {
    final ImgFileListActivity activity;

	ImgFileListClickListener(ImgFileListActivity activity)
    {
        this.activity = activity;
    }

	public void onClick(View v) {
		activity.closeActivity();
	}
}
