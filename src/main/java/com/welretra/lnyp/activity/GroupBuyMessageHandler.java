/*
 * Handler that acts only on MSG_REFRESH, resetting GroupBuyActivity to its first tab on the
 * handler's thread; other messages are ignored.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;

class GroupBuyMessageHandler extends Handler{
	
	GroupBuyMessageHandler(GroupBuyActivity activity){
		this.groupBuyActivity = activity;
	}
	final GroupBuyActivity groupBuyActivity;
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==GroupBuyActivity.MSG_REFRESH){
			groupBuyActivity.resetToFirstTab();
		}
	}
}
