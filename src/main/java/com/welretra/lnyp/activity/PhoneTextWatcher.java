/*
 * Watches newPasswordInput. Each edit refreshes the activity's next button, and text that
 * FileUtils.stripQuotes would change is replaced by its result. The cursor is then repositioned.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.lnyp.util.FileUtils;

class PhoneTextWatcher implements TextWatcher {
	final ModifyPwdActivity activity;

	PhoneTextWatcher(ModifyPwdActivity activity) {
		this.activity = activity;
		lastLength = 0;
		counter = 0;
	}
	private int lastLength;
	int counter;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Cursor rule: if the text was rewritten, it goes to start; else if start is inside the
		// text, to start + count; else to start. Removing the last character of "abc" gives start
		// 2 and length 2, so it lands at 2.
		activity.updateNextButton();
		String oldStr = activity.newPasswordInput.getText().toString();
		String newStr = FileUtils.stripQuotes(oldStr);
		if (!oldStr.equals(newStr)) {
			activity.newPasswordInput.setText(newStr);
			activity.newPasswordInput.setSelection(start);
		} else if (start < oldStr.length()) {
			activity.newPasswordInput.setSelection(start + count);
		} else {
			activity.newPasswordInput.setSelection(start);
		}
		lastLength = activity.newPasswordInput.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
