package com.welretra.lnyp.ui.widget;

import android.view.View;

import com.welretra.lnyp.R;

/**
 * OK reports the choice; cancel only closes the picker.
 */
class OptionPickerClickListener implements View.OnClickListener {
	final OptionPickerDialog dialog;

	OptionPickerClickListener(OptionPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Any view other than OK that shares this listener acts as cancel.
		if (v.getId() == R.id.btn_picker_ok) {
			dialog.confirm();
		} else {
			dialog.dismiss();
		}
	}
}
