/*
 * Caches one order row's image and its title, price, quantity, status and order-number text views,
 * plus the owning adapter.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LogisticsHolder {
	/** 所属适配器 */
	final LogisticsAdapter owner;
	
	ImageView imageView;
	/** 商品标题*/
	TextView titleView;
	
	TextView originalPriceView;
	TextView numberView;
	TextView actualPriceView;
	
	TextView orderNumberView;

	LogisticsHolder(LogisticsAdapter parent) {
        this.owner = parent;
    }
}
