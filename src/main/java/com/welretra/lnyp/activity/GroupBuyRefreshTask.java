/*
 * Timer job that posts MSG_REFRESH to the handler given at construction. This moves the refresh
 * off the timer thread and onto the handler's thread.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class GroupBuyRefreshTask extends TimerTask{
	
	GroupBuyRefreshTask(GroupBuyActivity activity,Handler handler){
		this.groupBuyActivity = activity;
		this.handler = handler;
	}
	final GroupBuyActivity groupBuyActivity;
	private final Handler handler;
	
	@Override
	public void run() {
		Message message=new Message();
		message.what=GroupBuyActivity.MSG_REFRESH;
		handler.sendMessage(message);			
	}
}
