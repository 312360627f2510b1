/*
 * Builds the swipe-to-delete menu for each cart row. The menu has a single item with a solid RGB
 * background, the cart_delete icon and the activity's headView attached. Its width and height are
 * given in dp and converted to pixels through DensityUtil for the current screen.
 */
package com.welretra.lnyp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.DensityUtil;

/**
 * 滑动删除菜单
 * 
 */
class ShoppingCartSwipeMenuCreator implements SwipeMenuCreator {
    final ShoppingCart activity;
    
    ShoppingCartSwipeMenuCreator(ShoppingCart activity) {
	this.activity = activity;
    }

	@Override
	public void create(SwipeMenu menu) {
		// The item is built with the application context rather than the activity.
		SwipeMenuItem delete = new SwipeMenuItem(
				activity.getApplicationContext());
		delete.setHeadView(activity.headView);
		delete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
				0x25)));
		// The values 90 and 120 are in dp and are converted to pixels before being set.
		delete.setWidth(DensityUtil.dip2px(activity.context, 90.0F));
		delete.setHeight(DensityUtil.dip2px(activity.context, 120.0F));
		delete.setIcon(R.drawable.cart_delete);
		// This is the only item added, so the menu always holds exactly one entry.
		menu.addMenuItem(delete);
	}
}
