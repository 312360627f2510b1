/*
 * Caches the view references of one ended-task row in the list.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class EndViewHolder {
	ImageView picture;
	TextView picAbove;
	TextView rank;
	TextView rebate;
}
