/*
 * Any editor action, whatever the action id or key event, runs initImageLoader on the agency
 * search activity.
 */
package com.welretra.lnyp.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchAgencyEditorActionListener implements
		TextView.OnEditorActionListener {
	final SearchAgencyActivity activity;

	SearchAgencyEditorActionListener(SearchAgencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.initImageLoader();

		// Returning true marks the action as handled.
		return true;
	}
}
