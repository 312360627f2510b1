/*
 * Broadcast receiver that finishes GoodsDetailActivity when the intent's action equals
 * LoginHelper.loginPackage; other actions are ignored. getAction() is dereferenced, so the intent
 * must carry an action.
 */
package com.welretra.lnyp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welretra.lnyp.util.LoginHelper;

class GoodsDetailCloseReceiver extends BroadcastReceiver {
	
	GoodsDetailCloseReceiver(GoodsDetailActivity activity){
		this.goodsDetailActivity = activity;
	}
	final GoodsDetailActivity goodsDetailActivity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(LoginHelper.loginPackage)) {
			goodsDetailActivity.finish();
		}
	}
}
