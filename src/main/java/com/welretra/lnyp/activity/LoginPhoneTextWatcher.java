/*
 * Runs on each text change of the watched field and passes pwdEdit's text through
 * FileUtils.stripQuotes. If that changes the text, the field is rewritten; either way the cursor
 * is repositioned and the login button state is re-checked.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.lnyp.util.FileUtils;

class LoginPhoneTextWatcher implements TextWatcher {
    final LoginActivity activity;
	private int lastLength;
	int savedCursor;
	LoginPhoneTextWatcher(LoginActivity activity){
        this.activity = activity;
		lastLength = 0;
		savedCursor = 0;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int lengthAfter) {
		String phone = activity.pwdEdit.getText().toString();
		String result = FileUtils.stripQuotes(phone);
		// If stripping changed the text, setText replaces it and the cursor goes back to the edit
		// start. Otherwise the cursor moves past the inserted characters: typing 2 characters at
		// start 3 in a 10-character text puts it at 5.
		if (!phone.equals(result)) {
			activity.pwdEdit.setText(result);
			activity.pwdEdit.setSelection(start);
		} else {
			if (start < phone.length())
				activity.pwdEdit.setSelection(start + lengthAfter);
			else
				activity.pwdEdit.setSelection(start);
		}
		lastLength = activity.pwdEdit.length();

		// 如果用户名或密码有一个为空，登录按钮不可用
		activity.updateLoginEnabled();
	}
}
