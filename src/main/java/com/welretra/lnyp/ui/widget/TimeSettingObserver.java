/*
 * Reacts to content changes by calling the TimeView's setFormat, with callbacks delivered through
 * a Handler on the thread that built the observer.
 */
package com.welretra.lnyp.ui.widget;

import android.database.ContentObserver;
import android.os.Handler;

class TimeSettingObserver extends ContentObserver {
	final TimeView timeView;

	
	public TimeSettingObserver(final TimeView timeView) {
		super(new Handler());
		this.timeView=timeView;
	}

	@Override
	public void onChange(final boolean selfChange) {
		timeView.setFormat();
	}
}
