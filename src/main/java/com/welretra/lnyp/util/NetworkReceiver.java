/*
 * On each broadcast it looks up the connectivity service and checks only the Wi-Fi network's
 * state. The mobile network info is fetched but does not affect the result. Shutdown targets the
 * DownloadExecutor singleton.
 */
package com.welretra.lnyp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welretra.lnyp.download.DownloadExecutor;

/**
 * Stops the shared download executor whenever Wi-Fi is not connected.
 */
public class NetworkReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (!wifiNetInfo.isConnected()) {
			DownloadExecutor.getInstance().shutdown();
		}
	}
}
