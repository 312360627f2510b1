/*
 * Holds the views of one star store row, found when MoreStarStoreAdapter inflates it and reused
 * through the view's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.ui.widget.image.CircleImageViewNew;

class StarStoreHolder {
	
	LinearLayout container;
	CircleImageViewNew logo;
	TextView nameText;
	TextView descText;
	CircleImageViewNew levelIcon;
	
	final MoreStarStoreAdapter adapter;
	
	StarStoreHolder(MoreStarStoreAdapter adapter) {
		this.adapter = adapter;
	}
	
}
