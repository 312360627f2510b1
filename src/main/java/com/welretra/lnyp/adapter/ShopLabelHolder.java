/*
 * Holds the text view of one label row in ShopLabelAdapter.
 */
package com.welretra.lnyp.adapter;

import android.widget.TextView;

class ShopLabelHolder {
	
	TextView label;
	
	final ShopLabelAdapter adapter;
	
	ShopLabelHolder(ShopLabelAdapter adapter) {
		this.adapter = adapter;
	}
	
}
