/*
 * Caches one category row's clickable layout, icon and title views, plus the adapter that created
 * them.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CategoryHolder {
	/** 所属适配器 */
	final CategoryAdapter owner;
	// 分类
	LinearLayout layout;
	// 分类图片
	ImageView iconView;
	// 分类名称
	TextView titleView;

	CategoryHolder(CategoryAdapter parent) {
		this.owner = parent;
	}
}
