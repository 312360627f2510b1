/*
 * Handles page changes for the face pager in FaceRelativeLayout, where the first and last
 * positions act as edge pages. Each selection updates the layout's current index and indicator
 * dots. Landing on an edge page jumps one page back toward the middle and marks the matching dot.
 */
package com.welretra.lnyp.ui.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.welretra.lnyp.R;

class FacePageListener implements ViewPager.OnPageChangeListener {
	final FaceRelativeLayout layout;

	FacePageListener(final FaceRelativeLayout _layout) {
		this.layout = _layout;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// current is one less than the pager position; for example, position 3 gives index 2.
		layout.current = position - 1;
		layout.drawPoint(position);
		if (position == layout.pointViews.size() - 1 || position == 0) {
			// 如果滑动到了最后一页或者第一页则切换滑动位置到第二页,不然引导指示图标切换不对
			if (position == 0) {
				layout.facePager.setCurrentItem(position + 1);
				ImageView ima = (ImageView) layout.pointViews.get(1);
				ima.setBackgroundResource(R.drawable.d2);
			} else {
				layout.facePager.setCurrentItem(position - 1);
				ImageView ima = (ImageView) layout.pointViews
						.get(position - 1);
				ima.setBackgroundResource(R.drawable.d2);
			}
		}
	}
}
