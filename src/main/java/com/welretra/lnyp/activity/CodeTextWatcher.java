/*
 * Watches repeatPasswordInput. After each edit it refreshes the activity's next button, runs the
 * text through FileUtils.stripQuotes and writes the result back if it differs, then places the
 * cursor.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.lnyp.util.FileUtils;

class CodeTextWatcher implements TextWatcher {
	final ModifyPwdActivity activity;
	CodeTextWatcher(ModifyPwdActivity activity) {
		this.activity = activity;
		lastLength = 0;
		counter = 0;
	}
	private int lastLength;
	int counter;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateNextButton();
		String oldStr = activity.repeatPasswordInput.getText().toString();
		String newStr = FileUtils.stripQuotes(oldStr);
		if (!oldStr.equals(newStr)) {
			activity.repeatPasswordInput.setText(newStr);
			activity.repeatPasswordInput.setSelection(start);
		} else if (start < oldStr.length()) {
			activity.repeatPasswordInput.setSelection(start + count);
		} else {
			activity.repeatPasswordInput.setSelection(start);
		}
		lastLength = activity.repeatPasswordInput.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
