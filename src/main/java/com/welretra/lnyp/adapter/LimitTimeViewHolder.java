/*
 * Caches one limit-time task row's views, including the TimeView that is handed both date views.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.lnyp.ui.widget.TimeView;

class LimitTimeViewHolder {
	ImageView picture;
	TextView startDate;
	TextView endDate;
	TimeView timer;
	TextView sales;
	TextView rebate;
}
