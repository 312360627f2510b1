/*
 * Closes the sales screen on click and plays the slide-right-in, slide-left-out transition.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class SalesBackClickListener implements View.OnClickListener {

	final SalesActivity activity;

	SalesBackClickListener(SalesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// The transition is set right after finish() so it replaces the default exit animation.
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}
