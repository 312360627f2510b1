/*
 * Opens the forgot-password screen with a slide transition. It prefills that screen with whatever
 * the login username field currently holds, sent under the phone_num extra.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.R;

class LoginForgetPwdClickListener implements View.OnClickListener {
   final LoginActivity activity;

	LoginForgetPwdClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

	public void onClick(View v) {
		Intent registerIntent = new Intent(activity, ForgetPwdActivity.class);
		registerIntent.putExtra("phone_num", activity.usernameEdit.getText().toString());
		activity.startActivity(registerIntent);
		// Must come right after startActivity for the slide animation to apply to this transition.
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
