/*
 * Clicking runs initImageLoader on the agency search activity.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class SearchAgencyClickListener implements View.OnClickListener {
	final SearchAgencyActivity activity;

	SearchAgencyClickListener(SearchAgencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initImageLoader();
	}

}
