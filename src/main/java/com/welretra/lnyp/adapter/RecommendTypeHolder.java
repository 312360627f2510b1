/*
 * Holds the views of one category row: a divider, a title bar with a more link, and four slots of
 * image and name, filled by bindTypeRow.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RecommendTypeHolder {
	
	TextView line;
	LinearLayout titleBar;
	TextView moreText;
	
	LinearLayout slot0;
	ImageView slot0Image;
	TextView slot0Name;
	LinearLayout slot1;
	ImageView slot1Image;
	TextView slot1Name;
	LinearLayout slot2;
	ImageView slot2Image;
	TextView slot2Name;
	LinearLayout slot3;
	ImageView slot3Image;
	TextView slot3Name;
	
	final ShopHomeAdapter adapter;
	
	RecommendTypeHolder(ShopHomeAdapter adapter) {
		this.adapter = adapter;
	}
	
}
