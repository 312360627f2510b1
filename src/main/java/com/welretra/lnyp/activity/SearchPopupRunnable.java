/*
 * Builds and shows the search-type dropdown under the type label. The list uses SearchTypeAdapter
 * and the item and dismiss listeners. The popup is sized from the label and icon widths, and
 * activity.typePopup holds the open popup for the item listener to dismiss.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.SearchTypeAdapter;

class SearchPopupRunnable implements Runnable {
	final SearchActivity activity;

	SearchPopupRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		View contentView = LayoutInflater.from(activity.context).inflate(
				R.layout.view_pop, null);
		ListView mTypeList = (ListView) contentView.findViewById(R.id.lv_list);

		mTypeList.setAdapter(new SearchTypeAdapter(activity));
		mTypeList.setOnItemClickListener(new SearchPopupItemClickListener(this));

		// Focusable and outside-touchable together let a tap outside the popup, or the back key,
		// close it.
		activity.typePopup = new PopupWindow();
		activity.typePopup.setFocusable(true);
		activity.typePopup.setOutsideTouchable(true); // 设置点击窗口外边窗口消失
		activity.typePopup.setContentView(contentView);

		// 设置窗口大小
		WindowManager wm = ((WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// getWidth is 0 before layout, so this must run after typeText is measured. For example, a
		// 120 px label gives a 240 px tall list.
		activity.typePopup.setHeight(activity.typeText.getWidth() * 2);// 动态设置下拉列表高度

		// A background drawable is set because older platform versions do not dismiss a
		// PopupWindow on an outside touch without one.
		activity.typePopup.setBackgroundDrawable(new BitmapDrawable());
		// 此值用于控制下拉列表的宽度
		activity.typePopup
				.setWidth(activity.typeText.getWidth() + activity.typeIcon.getWidth());
		activity.typePopup
				.setOnDismissListener(new SearchPopupDismissListener(this));
		// The list is shifted 15 px right of the label's left edge and placed directly below it.
		activity.typePopup.showAsDropDown(activity.typeText, 15, 0);
	}
}
