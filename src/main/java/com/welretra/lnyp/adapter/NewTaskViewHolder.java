package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one task row.
 */
class NewTaskViewHolder {
	ImageView picView;
	TextView priceText;
	TextView rebateText;
	TextView joinersText;
	TextView descText;
}
