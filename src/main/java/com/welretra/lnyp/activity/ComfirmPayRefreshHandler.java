/*
 * Passes messages with code 100 to the activity's handlePayMessage and ignores all other codes.
 * Exceptions thrown there are printed, not passed on.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ComfirmPayRefreshHandler extends Handler
{
	final ComfirmPayActivity activity;

	ComfirmPayRefreshHandler(ComfirmPayActivity activity)
	{
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg)
	{
		try {
			switch (msg.what) {
				case 100:
					activity.handlePayMessage(msg);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
