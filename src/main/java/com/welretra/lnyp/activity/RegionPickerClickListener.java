/*
 * On click, shows an option picker for the address screen that uses the same escaped string as
 * both its title and its prompt. Selections go to a ShippingAddressPickListener holding this
 * listener, along with a new TextView.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.TextView;

import com.welretra.lnyp.ui.widget.OptionPickerDialog;

class RegionPickerClickListener implements View.OnClickListener {
	final AddAddressActivity activity;

	RegionPickerClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OptionPickerDialog picker = new OptionPickerDialog(activity,
				"\u8bf7\u9009\u62e9\u6240\u5c5e\u5730\u533a",
				"\u8bf7\u9009\u62e9\u6240\u5c5e\u5730\u533a",
				new ShippingAddressPickListener(this), new TextView(
						this.activity));
		picker.show();
	}
}
