/*
 * Holds one SearchResultAdapter2 row's views and the layout style it was inflated with, cached as
 * the row's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchResultHolder2 {
	final SearchResultAdapter2 adapter;
	int layoutStyle;
	LinearLayout layout;
	ImageView image;
	TextView price;
	TextView sale;
	TextView desc;

	SearchResultHolder2(SearchResultAdapter2 adapter) {
		this.adapter = adapter;
	}
}
