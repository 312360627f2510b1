/*
 * Keeps GoodNumDialog's quantity and button states in step with the text field. After each edit it
 * parses the text into dialog.quantity and disables and greys the minus button below 2.
 */
package com.welretra.lnyp.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.lnyp.R;

class NumTextWatcher implements TextWatcher {

	final GoodNumDialog dialog;

	NumTextWatcher(GoodNumDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			int num = Integer.parseInt(dialog.numberInput.getText().toString());
			dialog.quantity = num;
			if (num < 2) {
				dialog.minusButton
						.setBackgroundResource(R.drawable.bt_minus_num_gray);
				dialog.minusButton.setEnabled(false);
			} else {
				dialog.minusButton.setBackgroundResource(R.drawable.bt_minus_num);
				dialog.minusButton.setEnabled(true);
			}
			// Only the add button's background changes, and the button stays enabled; onClick
			// enforces the stock limit.
			if (num < Integer.parseInt(dialog.maxStock)) {
				dialog.addButton
						.setBackgroundResource(R.drawable.bt_add_num);
			} else {
				dialog.addButton
						.setBackgroundResource(R.drawable.bt_add_num_gray);
			}
		} catch (Exception e) {

		}
	}

}
