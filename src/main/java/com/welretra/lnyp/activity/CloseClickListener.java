/*
 * Click listener that closes ModifyPwdActivity on any tap by calling finish.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	CloseClickListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
