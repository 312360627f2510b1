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
		
		String username = prefs.getString(" username");
		String appgerm = prefs.getString(" password");
		String hotTimeShare = prefs.getString("hot_time_share");
		String salesTotalRebate = prefs.getString("salesTotalRebate");
		
		prefs.clearAll();
		//防止logout清除提成金额
		prefs.put("salesTotalRebate", salesTotalRebate);
		prefs.put(" username", username);
		prefs.put(" password", appgerm);
		prefs.put("netRemind", true);
		prefs.put("oneint", true);
		prefs.put("islogined", false);
		if(hotTimeShare!=null) prefs.put("hot_time_share", hotTimeShare);
		
		
		AppConstants.extraUrl = "";
		if (DownloadExecutor.getInstance().hasTasks()) {
			DownloadExecutor.getInstance().shutdown();
		}
		Intent intent = new Intent(LoginHelper.appContext, LoginActivity.class);
		LoginHelper.appContext.startActivity(intent);
		((Activity) LoginHelper.appContext).finish();
	}
}
