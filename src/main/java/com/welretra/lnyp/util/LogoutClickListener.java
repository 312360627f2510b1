/*
 * Logs the user out when the confirm button of LoginHelper.showConfirmDialog is tapped. It saves
 * the username, password, sales rebate and hot_time_share values, wipes preferences, and writes
 * those values back. It then resets the login flags and clears the token in AppConstants.extraUrl.
 * It shuts down the download executor if it has tasks, then opens LoginActivity and finishes the
 * Activity held in LoginHelper.appContext.
 */
package com.welretra.lnyp.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.LoginActivity;
import com.welretra.lnyp.download.DownloadExecutor;

class LogoutClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		PrefsHelper prefs = PrefsHelper.getInstance(LoginHelper.appContext);
		
		String username = prefs.getString2(" username");
		String appgerm = prefs.getString2(" password");
		String hotTimeShare = prefs.getString2("hot_time_share");
		String salesTotalRebate = prefs.getString2("salesTotalRebate");
		
		prefs.clearAll();
		//防止logout清除提成金额
		prefs.putString("salesTotalRebate", salesTotalRebate);
		prefs.putString(" username", username);
		prefs.putString(" password", appgerm);
		prefs.putBoolean("netRemind", true);
		prefs.putBoolean("oneint", true);
		prefs.putBoolean("islogined", false);
		if(hotTimeShare!=null) prefs.putString("hot_time_share", hotTimeShare);
		
		
		AppConstants.extraUrl = "";
		if (DownloadExecutor.getInstance().hasTasks()) {
			DownloadExecutor.getInstance().shutdown();
		}
		Intent intent = new Intent(LoginHelper.appContext, LoginActivity.class);
		LoginHelper.appContext.startActivity(intent);
		((Activity) LoginHelper.appContext).finish();
	}
}
