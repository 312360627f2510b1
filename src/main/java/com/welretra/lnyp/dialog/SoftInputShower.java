/*
 * Runnable posted by GoodNumDialog that asks the input method service to show the soft keyboard
 * for the dialog's quantity field.
 */
package com.welretra.lnyp.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SoftInputShower implements Runnable {

	private final Context context;
	final GoodNumDialog dialog;

	SoftInputShower(GoodNumDialog dialog, Context context) {
		this.dialog = dialog;

		this.context = context;
	}

	@Override
	public void run() {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(dialog.numberInput, 0);
	}

}
