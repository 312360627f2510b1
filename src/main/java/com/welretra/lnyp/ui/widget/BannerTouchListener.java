/*
 * Pauses the banner's auto-scroll while a finger is on the pager and restarts it 4000 ms after
 * release or cancel. A press that moves less than 5 pixels on both axes counts as a click on the
 * data index captured at touch down.
 */
package com.welretra.lnyp.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
	final AutoBannerView banner;


	BannerTouchListener(AutoBannerView aBanner) {
		banner = aBanner;
	}

	private float downX;
	private float downY;

	@Override
	/**
	 * ACTION_DOWN / UP / MOVE / CANCEL
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The index is captured at down time because the page can change before the finger
			// lifts; the modulo needs a non-empty data list.
			banner.currentIndex = banner.viewPager.getCurrentItem() % banner.datas .size();
			banner.scrollHandler.removeCallbacksAndMessages(null);
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The queue is cleared first, so only one delayed step is pending when the loop
			// restarts.
			banner.scrollHandler.removeCallbacksAndMessages(null);
			banner.scrollHandler.sendEmptyMessageDelayed(1, 4000);
			//当点和抬的坐标小于5，认为其点击事件
			if (Math.abs(event.getX() - downX) < 5 && Math.abs(event.getY() - downY) < 5) {
				if (banner.clickListener != null) {
					banner.clickListener.onItemClick(banner.currentIndex);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE://频繁触发
			// Clearing on each move keeps any pending step from firing in the middle of a drag.
			banner.scrollHandler.removeCallbacksAndMessages(null);
			break;
		case MotionEvent.ACTION_CANCEL:
			banner.scrollHandler.removeCallbacksAndMessages(null);
			banner.scrollHandler.sendEmptyMessageDelayed(1, 4000);
			break;
		}
		return false;// 不消费事件，item会执行点击事件
	}
}
