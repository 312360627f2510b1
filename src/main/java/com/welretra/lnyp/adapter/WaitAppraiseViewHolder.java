/*
 * Caches the views of one review-pending order row: image, title, price, spec text, quantity,
 * status tag and total, so getView can rebind reused rows.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WaitAppraiseViewHolder{

	/**图片*/
	ImageView image;

	/**标题*/
	TextView title;
	
	/**价格*/
	TextView refund;
	
	/**标题描述*/
	TextView titleDes;

	/**数目*/
	TextView titleNumber;
	/**标签*/
	TextView tags;
	/**总价*/
	TextView totalMoney;

	/**所属的adapter*/
	final WaitAppraiseAdapter adapter;
	
	WaitAppraiseViewHolder(WaitAppraiseAdapter adapter) {
		this.adapter = adapter;
	}
}
