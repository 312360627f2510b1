/*
 * Logs the result of a JPush alias-and-tags registration. For code 6002, which the code logs as a
 * timeout, it retries once if a network is available.
 */
package com.welretra.lnyp.activity;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welretra.lnyp.util.HttpUtil;

import java.util.Set;

class MainTagAliasCallback implements TagAliasCallback {
	final MainActivity activity;

	MainTagAliasCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
			case 0:
				Log.i("MainActivity", "Set tag and alias success");
				break;

			case 6002:
				Log.i("MainActivity", "Failed to set alias and tags due to timeout. Try again after 60s.");
				// 有网络时立即重新设置标签
				if (HttpUtil.isNetworkAvailable(activity.getApplicationContext())) {
					// The retry sends a null alias with the same tags through the overload without
					// a callback, so its result does not come back here.
					JPushInterface.setAliasAndTags(activity.getApplicationContext(), null, tags);
				} else {
					Log.i("MainActivity", "No network");
				}
				break;

			default:
				Log.i("MainActivity", "Failed with errorCode = " + code);
				break;
		}
	}
}
