/*
 * Holds the views of the shop home header, filled by bindHeader from the store's name, nickname,
 * notice, logo, level and background.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShopHeaderHolder {
	
	ImageView background;
	RelativeLayout container;
	TextView storeName;
	TextView nickName;
	TextView notice;
	TextView detail;
	TextView labels;
	ImageView storeLogo;
	ImageView levelIcon;
	
	final ShopHomeAdapter adapter;
	
	ShopHeaderHolder(ShopHomeAdapter adapter) {
		this.adapter = adapter;
	}
	
}
