/*
 * Forwards province spinner choices to the dialog. A real province at position above 0 makes the
 * dialog rebuild the city list. The prompt at position 0 resets the city and county spinners to
 * their prompts without rebuilding their lists. Losing the selection returns the province spinner
 * to its prompt.
 */
package com.welretra.lnyp.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {

	final AreaPickerDialog owner;

	ProvinceSelectListener(AreaPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		TextView textView = (TextView) view;
		String selectedProvice = (String) this.owner.provinceSpinner.getItemAtPosition(position);

		if (position > 0) {
			this.owner.onProvinceChosen(selectedProvice);
		} else {// 未选择省份
			// 清空市、镇
			this.owner.citySpinner.setSelection(0);
			this.owner.countySpinner.setSelection(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		owner.provinceSpinner.setSelection(0);
	}

}
