/*
 * Caches one order-product row's image, text views and three buttons, with a back reference to the
 * adapter that created it.
 */
package com.welretra.lnyp.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class OrderInfoViewHolder {
	
	final OrderInfoAdapter adapter;
	OrderInfoViewHolder(OrderInfoAdapter adapter){
		this.adapter=adapter;
	}
	
	ImageView picView;
	TextView titleText;
	TextView colorsText;
	TextView priceText;
	TextView countText;
	TextView giftText;
	Button sunButton;
	Button appraiseButton;
	Button cancelButton;
	
}
