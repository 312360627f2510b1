/*
 * Holds one ShopListAdapter row's views, reused through the row's tag; the stored adapter
 * reference is never read.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopListHolder {
	final ShopListAdapter adapter;
	LinearLayout layout;
	ImageView shopImage;
	ImageView levelImage;
	TextView shopName;
	TextView desc;

	ShopListHolder(ShopListAdapter adapter) {
		this.adapter = adapter;
	}
}
