/*
 * Watches oldPasswordInput. Each edit refreshes the activity's next button; if
 * FileUtils.stripQuotes changes the text, the field is rewritten with the result. The cursor is
 * then moved to keep typing in place.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.lnyp.util.FileUtils;

class PasswordTextWatcher implements TextWatcher {
	final ModifyPwdActivity activity;

	PasswordTextWatcher(ModifyPwdActivity activity) {
		this.activity = activity;
		lastLength = 0;
		counter = 0;
	}
	private int lastLength;
	int counter;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// After a rewrite the cursor returns to the edit's start. With unchanged text, an edit
		// inside the text puts it at start + count, and one at the end puts it at start. Typing
		// "x" after "pw" gives start 2, count 1, length 3, so the cursor goes to 3.
		activity.updateNextButton();
		String oldStr = activity.oldPasswordInput.getText().toString();
		String newStr = FileUtils.stripQuotes(oldStr);
		if (!oldStr.equals(newStr)) {
			activity.oldPasswordInput.setText(newStr);
			activity.oldPasswordInput.setSelection(start);
		} else if (start < oldStr.length()) {
			activity.oldPasswordInput.setSelection(start + count);
		} else {
			activity.oldPasswordInput.setSelection(start);
		}
		lastLength = activity.oldPasswordInput.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
