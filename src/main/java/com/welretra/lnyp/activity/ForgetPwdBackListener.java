/*
 * Click handler that finishes ForgetPwdActivity and then sets a slide animation, so the animation
 * applies to this close.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class ForgetPwdBackListener implements View.OnClickListener{
	
	ForgetPwdBackListener(ForgetPwdActivity activity){
		this.forgetPwdActivity = activity;
	}
	final ForgetPwdActivity forgetPwdActivity;
	
	@Override
	public void onClick(View v) {
		forgetPwdActivity.finish();
		forgetPwdActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
