/*
 * Re-checks the login button state on every text change in the watched field; the before and after
 * callbacks are empty.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
     final LoginActivity activity;
	LoginTextWatcher(LoginActivity activity){
        this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int lengthAfter) {
		// 如果用户名或密码有一个为空，登录按钮不可用
		activity.updateLoginEnabled();
	}
}
