/*
 * Decrements the count in the first tab's badge on the "mybuy_close_order" broadcast, reading the
 * current badge text back as an integer.
 */
package com.welretra.lnyp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BuyCloseOrderReceiver extends BroadcastReceiver {
	final ActMyBuy activity;
	BuyCloseOrderReceiver(ActMyBuy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored. Nothing changes if the tab strip does not exist yet or tab 0
		// shows no badge; a badge of "3" becomes 2.
		if(intent.getAction().equals("mybuy_close_order")){
			if( null != activity.tabStrip ){
				String text = activity.tabStrip.getBadgeText( 0 );
				if( null != text )
					activity.tabStrip.setBadgeCount(0, Integer.parseInt( text ) - 1);
			}
		}
	}
}
