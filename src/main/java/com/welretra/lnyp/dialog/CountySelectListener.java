/*
 * Listens on the county spinner. A selection changes no state, because the county getters read the
 * spinner when called. If nothing is selected, the spinner moves back to prompt position 0.
 */
package com.welretra.lnyp.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CountySelectListener implements AdapterView.OnItemSelectedListener {

	final AreaPickerDialog owner;

	CountySelectListener(AreaPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		TextView textView = (TextView) view;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		owner.countySpinner.setSelection(0);
	}

}
