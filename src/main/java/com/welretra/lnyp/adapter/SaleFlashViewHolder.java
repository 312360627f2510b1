/*
 * Caches the views of one flash-sale row so SaleFlashAdapter.getView can rebind a recycled row
 * without looking them up again.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.ui.widget.TimeView;

class SaleFlashViewHolder {

	LinearLayout layout;

	ImageView image;

	TextView price;

	TextView priceOri;

	TimeView timer;

	TextView des;

	TextView sale;

	TextView timeTip;

	final SaleFlashAdapter adapter;

	SaleFlashViewHolder(SaleFlashAdapter adapter) {
		this.adapter = adapter;
	}
}
