/*
 * Click handler that opens the login screen and broadcasts the LoginHelper.loginPackage action. It
 * then stores sessionKey in the application singleton through setGoodsId, where getGoodsId returns
 * it.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.LoginActivity;

class GoLoginClickListener implements View.OnClickListener {
	private final Context context;
	private final String sessionKey;

	GoLoginClickListener(final Context context, final String sessionKey) {
		super();
		this.context = context;
		this.sessionKey = sessionKey;
	}

	@Override
	public void onClick(View view) {

		context.startActivity(new Intent(context, LoginActivity.class));
		Intent i = new Intent();
 		i.setAction(LoginHelper.loginPackage);
 		context.sendBroadcast(i);
 		
		WeiApplication.getInstance().setGoodsId(sessionKey);
	}
}
