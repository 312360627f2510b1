/*
 * Closes the agency search activity when clicked.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class SearchAgencyFinishListener implements View.OnClickListener {

	final SearchAgencyActivity activity;

	SearchAgencyFinishListener(SearchAgencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
