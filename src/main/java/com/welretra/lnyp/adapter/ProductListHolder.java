/*
 * Holds one ProductListAdapter row's views so recycled rows skip findViewById; the holder stores
 * its adapter but never reads it.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProductListHolder {
	final ProductListAdapter adapter;
	LinearLayout layout;
	ImageView image;
	TextView price;
	TextView name;
	TextView sale;

	ProductListHolder(ProductListAdapter adapter) {
		this.adapter = adapter;
	}
}
