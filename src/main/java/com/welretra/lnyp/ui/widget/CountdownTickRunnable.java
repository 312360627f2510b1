/*
 * Updates a TimeView once per second with the time left until its end time. The current server
 * time is estimated as the synced server time plus the realtime elapsed since the sync. Time-buy
 * mode shows a full countdown and other modes show days left; at or past the end it shows
 * 00:00:00.
 */
package com.welretra.lnyp.ui.widget;

import android.os.SystemClock;
import android.util.Log;

class CountdownTickRunnable implements Runnable {
	final TimeView timeView;

	CountdownTickRunnable(final TimeView _timeView) {
		this.timeView = _timeView;
	}

	@Override
	public void run() {
		// Once the view is detached, no further tick is posted, so the chain ends.
		if (timeView.detached) {
			return;
		}
		// For example, serverTime 1,000,000 synced at elapsed 50,000, with elapsed now 53,000,
		// gives 1,003,000.
		long millis = timeView.serverTime + SystemClock.elapsedRealtime() - timeView.serverSyncElapsed;
		long distanceTime = timeView.endTime - millis;
		Log.i("TimeView", "distanceTime = " + distanceTime);
		// 距离结束已到边界
		if (distanceTime == 0) {
			timeView.setText("00:00:00");
			if (!timeView.timeBuyFlag) {
				timeView.resetDigits();
			}
			timeView.onDetachedFromWindow();
		} else if (distanceTime < 0) {
			timeView.setText("00:00:00");
			if (!timeView.timeBuyFlag) {
				timeView.resetDigits();
			}
		} else {
			// 判断是否限时抢购
			if (timeView.timeBuyFlag) {
				timeView.setText(timeView.formatFullCountdown(distanceTime));
			} else {
				timeView.setText(timeView.formatDaysLeft(distanceTime));
			}
		}
		timeView.invalidate();
		timeView.handler.postDelayed(timeView.ticker, 1000L);
	}
}
