/*
 * Switches from login to registration. It starts RegisterActivity with a login extra of 1, applies
 * a slide transition, and finishes the login screen so that Back does not return to it.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.R;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;
	LoginRegisterClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

	public void onClick(View v) {
		Intent registerIntent = new Intent(activity, RegisterActivity.class);
		registerIntent.putExtra("login", 1);
		activity.startActivity(registerIntent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		activity.finish();
	}
}
