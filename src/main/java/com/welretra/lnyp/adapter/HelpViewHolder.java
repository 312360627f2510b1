/*
 * Caches the view references of one task-help list row.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HelpViewHolder {
	ImageView picture;
	TextView title;
	TextView desc;
	TextView date;
}
