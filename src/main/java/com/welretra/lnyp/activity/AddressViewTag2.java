/*
 * Row tag pairing a view type with its cached holder, checked before a row is reused.
 */
package com.welretra.lnyp.activity;

class AddressViewTag2 {
    int viewType;
    AddressViewHolder2 holder;
    final SelectAddressActivity activity;

    AddressViewTag2(SelectAddressActivity activity) {
	this.activity = activity;
    }
}
