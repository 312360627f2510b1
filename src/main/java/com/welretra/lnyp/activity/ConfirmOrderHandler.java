/*
 * Main-thread handler for the confirm-order screen: messages with what 100 go to the activity's
 * handlePayCallback, and all others are dropped.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ConfirmOrderHandler extends Handler {
	final VisitConfirmOrderActivity activity;
	
	ConfirmOrderHandler(VisitConfirmOrderActivity activity) {  
	    this.activity = activity;
	}  
	
	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		// Any exception from the callback is printed instead of leaving handleMessage.
		try {
			switch (msg.what) {
			case 100:
				this.activity.handlePayCallback(msg);
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
