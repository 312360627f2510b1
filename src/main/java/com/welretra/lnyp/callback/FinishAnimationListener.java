package com.welretra.lnyp.callback;

import android.view.animation.Animation;

/**
 * When the sheet's exit slide ends, finishes the page for real.
 */
class FinishAnimationListener implements Animation.AnimationListener {
	final PlatformListPage page;

	FinishAnimationListener(PlatformListPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Finishing only when the animation ends lets the exit slide play through before the page
		// closes.
		page.finish();
	}
}
