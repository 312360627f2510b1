package com.welretra.lnyp.ui.widget;

import android.widget.NumberPicker;

/**
 * A province or city wheel settled on a new row.
 */
class RegionWheelListener implements NumberPicker.OnValueChangeListener {
	final OptionPickerDialog dialog;

	RegionWheelListener(OptionPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The old and new values go unused; the dialog reads each wheel's current value itself.
		dialog.onWheelChanged(picker);
	}
}
