/*
 * Reacts to a province choice in RegionalDialogFragment. It stores the selected position and name
 * in the fragment, refills the city spinner from the array resource at that position in
 * ResourceIds.cityArrayIds, and attaches a CitySpinnerListener to it.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.ResourceIds;

class RegionalProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

	final RegionalDialogFragment fragment;
	
	RegionalProvinceSelectedListener(RegionalDialogFragment fragment){
		this.fragment = fragment;
	}
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		// The selected position indexes cityArrayIds directly, so the third province (index 2)
		// loads cityArrayIds[2], and the two lists must stay in the same order.
		fragment.provinceIndex = fragment.provinceSpinner
				.getSelectedItemPosition();
		fragment.provinceName = fragment.provinceSpinner.getSelectedItem()
				.toString();
		Log.v("test",
				"province: " + fragment.provinceSpinner.getSelectedItem().toString()
						+ fragment.provinceIndex.toString());

		fragment.citySpinner.setPrompt(fragment.getString(R.string.sel_city));

		// city array resource of the selected province
		fragment.loadSpinnerItems(fragment.citySpinner, fragment.cityAdapter,
				ResourceIds.cityArrayIds[fragment.provinceIndex]);

		// A new CitySpinnerListener, bound to this listener, is attached after every refill.
		fragment.citySpinner
				.setOnItemSelectedListener(new CitySpinnerListener(this));
	}

	/**
	 * Nothing is cleared when the selection becomes empty, so the earlier names and index stay.
	 */
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
