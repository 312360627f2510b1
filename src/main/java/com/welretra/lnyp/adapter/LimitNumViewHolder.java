/*
 * Caches the view references of one limit-num task row for reuse.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LimitNumViewHolder {
	ImageView picture;
	TextView leaveCount;
	TextView rebateDone;
}
