/*
 * Tag set on each address row: viewType 1 marks it reusable and holder carries its views.
 */
package com.welretra.lnyp.activity;

class AddressViewTag {
	final ManageAddressActivity activity;

	AddressViewTag(ManageAddressActivity activity) {
		this.activity = activity;
	}
	int viewType;
	AddressViewHolder holder;
}
