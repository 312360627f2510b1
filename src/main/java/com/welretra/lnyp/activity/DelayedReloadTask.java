/*
 * Blocks its thread for 1200 ms and then calls fetchAddresses; running it on the main thread would
 * stall the UI for that time.
 */
package com.welretra.lnyp.activity;

import android.os.SystemClock;

class DelayedReloadTask implements Runnable {
	final ManageAddressActivity activity;

	DelayedReloadTask(ManageAddressActivity activity) {
		this.activity = activity;
	}
	public void run() {
		// 稍等片刻后重新加载地址列表
		SystemClock.sleep(1200);
		activity.fetchAddresses();
	}
}
