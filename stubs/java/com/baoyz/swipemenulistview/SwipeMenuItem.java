/* Stand-in for the SwipeMenuListView menu item (not served by any registry): called members only. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class SwipeMenuItem {
	final Context context;
	View headView;
	Drawable background;
	int width;
	int height;
	int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setHeadView(View headView) {
		this.headView = headView;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** Width in pixels. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** Height in pixels; the item fills the row's height when shown. */
	public void setHeight(int height) {
		this.height = height;
	}

	/** Icon drawable resource id. */
	public void setIcon(int resId) {
		this.icon = resId;
	}
}
