/*
 * Forwards city spinner choices to the dialog. A real city at position above 0 rebuilds the county
 * list through onCityChosen. The prompt at position 0 only moves the county spinner back to its
 * prompt. Losing the selection returns the city spinner to 0.
 */
package com.welretra.lnyp.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CitySelectListener implements AdapterView.OnItemSelectedListener {

	final AreaPickerDialog owner;

	CitySelectListener(AreaPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		TextView textView = (TextView) view;
		String selectedCity = (String) this.owner.citySpinner.getItemAtPosition(position);

		if (position > 0) {
			this.owner.onCityChosen(selectedCity);
		} else {// 未选择市

			// 清空镇
			this.owner.countySpinner.setSelection(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		owner.citySpinner.setSelection(0);
	}

}
