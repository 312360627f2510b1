/*
 * Holds the views of one two-goods row in the shop home list, left and right halves alike, found
 * once at inflate and reused when the row view is recycled.
 */
package com.welretra.lnyp.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GoodsPairHolder {

	FrameLayout leftFrame;
	TextView leftName;
	TextView leftPrice;
	TextView leftSales;
	ImageView leftImage;
	LinearLayout leftContainer;
	ImageView leftShare;
	ImageView leftAdd;

	FrameLayout rightFrame;
	TextView rightName;
	TextView rightPrice;
	TextView rightSales;
	ImageView rightImage;
	LinearLayout rightContainer;
	ImageView rightShare;
	ImageView rightAdd;

	final ShopHomeAdapter adapter;

	GoodsPairHolder(ShopHomeAdapter adapter) {
		this.adapter = adapter;
	}

}
