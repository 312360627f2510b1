/*
 * Filters personNameEdit as the user types, removing what removeSpecialChars rejects and putting
 * the cursor back near the edit point.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BankAccountWatcher implements TextWatcher {

	BankAccountWatcher(AddBankNumActivity addbanknumactivity) {
		activity = addbanknumactivity;
		lastLength = 0;
		pendingCursor = 0;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {

	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		String txt = activity.personNameEdit.getText().toString();
		String actural = activity.removeSpecialChars(txt);
		// When filtering removed something, the cleaned text replaces the field and the cursor
		// goes back to the edit start i. The setText call fires this watcher again, but that pass
		// finds nothing to remove.
		if (!txt.equals(actural)) {
			activity.personNameEdit.setText(actural);
			activity.personNameEdit.setSelection(i);
		} else if (i < txt.length() && j <= 0) {
			activity.personNameEdit.setSelection(i + k);
		} else {
			activity.personNameEdit.setSelection(i);
		}
		lastLength = activity.personNameEdit.length();
	}

	final AddBankNumActivity activity;
	private int lastLength;
	int pendingCursor;

}
