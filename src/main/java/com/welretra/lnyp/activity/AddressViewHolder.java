/*
 * Keeps the views found in one inflated address row so that rebinding skips findViewById;
 * AddressAdapter fills it and stores it inside an AddressViewTag.
 */
package com.welretra.lnyp.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AddressViewHolder {
	final ManageAddressActivity activity;

	AddressViewHolder(ManageAddressActivity activity) {
		this.activity = activity;
	}
	LinearLayout addressLayout;
	TextView nameText;
	LinearLayout rootLayout;
	TextView phoneText; 
	TextView defaultText; 
	TextView addressText; 
	ImageView deleteIcon;
}
