/*
 * Caches the TextViews and the clickable layout of one address row, so AddressListAdapter can
 * rebind a recycled view without calling findViewById again.
 */
package com.welretra.lnyp.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class AddressViewHolder2 {
    TextView nameView;
    TextView phoneView;
    TextView addressView;
    
    TextView receiverNameView;
    TextView receiverPhoneView;
    TextView defaultView;
    
    LinearLayout layout;

    final SelectAddressActivity activity;

    AddressViewHolder2(SelectAddressActivity activity) {
	this.activity = activity;
    }
}
