/*
 * Drives the banner's auto-scroll loop: each message of type 1 moves the pager forward one page
 * and queues the next step 4000 ms later.
 */
package com.welretra.lnyp.ui.widget;

import android.os.Handler;
import android.os.Message;

class AutoBannerHandler extends Handler {
	final AutoBannerView banner;

	AutoBannerHandler(AutoBannerView aBanner) {
		banner = aBanner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() + 1);
			// Re-posting here keeps the loop running until removeCallbacksAndMessages clears the
			// queue.
			sendEmptyMessageDelayed(1, 4000);
			break;
		}
	};
}
