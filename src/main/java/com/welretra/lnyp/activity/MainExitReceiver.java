/*
 * Finishes MainActivity when a broadcast arrives whose action equals LoginHelper.loginPackage.
 * Broadcasts with other actions are ignored.
 */
package com.welretra.lnyp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welretra.lnyp.util.LoginHelper;

class MainExitReceiver extends BroadcastReceiver {
    final MainActivity activity;

	MainExitReceiver(MainActivity activity){
        this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(LoginHelper.loginPackage)) {
			activity.finish();
		}
	}
}
