/*
 * Reacts only to broadcasts with the action com.zte.weidian.MESSAGE_RECEIVED_ACTION, reading the
 * message and extras strings into a text block that stays local to onReceive.
 */
package com.welretra.lnyp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welretra.lnyp.util.StringUtils;

public class MainActivity$MessageReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.zte.weidian.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
			// Either extra may be null; a null message is appended as the text "null" by string
			// concatenation.
			String message = intent.getStringExtra("message");
			String extras = intent.getStringExtra("extras");
			StringBuilder showMsg = new StringBuilder();
			showMsg.append("message : " + message + "\n");
			// extras are added only when StringUtils.isEmpty says the string is not empty.
			if (!StringUtils.isEmpty(extras)) {
				showMsg.append("extras : " + extras + "\n");
			}
		}
	}
}
