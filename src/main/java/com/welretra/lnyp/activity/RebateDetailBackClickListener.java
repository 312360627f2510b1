/*
 * Handles clicks on the rebate detail screen. Only the R.id.ll_back view triggers the activity's
 * back navigation; other ids do nothing, and any exception is only logged.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class RebateDetailBackClickListener implements View.OnClickListener {
	final RebateDetailActivity activity;
	
	RebateDetailBackClickListener(RebateDetailActivity activity){
		this.activity = activity;
	}
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			//返回
			case R.id.ll_back:
				activity.onBackPressed();
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
