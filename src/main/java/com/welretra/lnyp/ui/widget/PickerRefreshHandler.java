package com.welretra.lnyp.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Redraws the picker on the main thread when a scroll thread sends what 1.
 */
class PickerRefreshHandler extends Handler {
	final ScrollerNumberPicker picker;

	PickerRefreshHandler(ScrollerNumberPicker picker) {
		// Bound to the main looper so the scroll threads can send messages while invalidate still
		// runs on the UI thread.
		super(Looper.getMainLooper());
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what are ignored.
		if (msg.what == 1) {
			picker.invalidate();
		}
	}
}
