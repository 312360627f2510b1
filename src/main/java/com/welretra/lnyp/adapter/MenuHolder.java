/*
 * Caches one menu row's title and icon views for reuse.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuHolder {
	TextView titleView;
	ImageView iconView;
}
