/*
 * Back button handler that finishes the shop level screen, then sets slide_right_in and
 * slide_left_out as the transition for leaving it.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class ShopLevelBackListener implements View.OnClickListener{

	final ShopLevelActivity activity;
	
	ShopLevelBackListener(ShopLevelActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
