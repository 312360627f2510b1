/*
 * Click listener that closes the rebate screen by finishing RebateActivity.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class RebateCloseClickListener implements View.OnClickListener {
	final RebateActivity activity;
	
	RebateCloseClickListener(RebateActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}
