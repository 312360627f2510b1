package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Same cleaning and cursor handling as the account watcher, applied to the branch field.
 */
class BankNameWatcher implements TextWatcher {

	BankNameWatcher(AddBankNumActivity addbanknumactivity) {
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
		String txt = activity.branchEdit.getText().toString();
		String actural = activity.removeSpecialChars(txt);
		// Text was changed by cleaning, so the cursor goes back to the edit start.
		if (!txt.equals(actural)) {
			activity.branchEdit.setText(actural);
			activity.branchEdit.setSelection(i);
		} else if (i < txt.length() && j <= 0) {
			activity.branchEdit.setSelection(i + k);
		} else {
			activity.branchEdit.setSelection(i);
		}
		lastLength = activity.branchEdit.length();
	}

	final AddBankNumActivity activity;
	private int lastLength;
	int pendingCursor;

}
