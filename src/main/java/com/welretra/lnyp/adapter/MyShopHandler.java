/*
 * Receives result messages for a MyShopAdapter and applies them to that adapter. Depending on
 * msg.what, it stores a fetched goods array, refreshes after sharing, passes delete results on,
 * clears the adapter's task references or reports a timeout. It writes the adapter's fields
 * directly and calls notifyDataSetChanged wherever the list changes.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.WalletFragment;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
class MyShopHandler extends Handler {
    
    final MyShopAdapter shop;
	MyShopHandler(MyShopAdapter shop){
		this.shop = shop;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    // Runs before the switch, so the loading dialog closes for every message, including codes
	    // not handled below.
	    LoadingManager.dismiss();
	    
	    try{
    	    switch(msg.what) {
    	        case 78:
    	        	// Cleared before parsing, so the reference is dropped even when obj is null or
    	        	// the JSON fails.
    	        	shop.listTask = null;
    	        	if(msg.obj != null) {
	    	        	JSONObject obj = new JSONObject(msg.obj.toString());
    	        		shop.setGoodsArray(obj.getJSONArray("Data"));
    	        		shop.notifyDataSetChanged();
    	        	}
    	            break;
    	        case 246:
    	        	WalletFragment.setShouldRefresh(true);
    	        	shop.shareTask = null;
    	        	shop.shareEnabled = true;
    	        	shop.notifyDataSetChanged();
    	        	JSONObject obj = new JSONObject(msg.obj.toString());
    	        	String message = obj.getString("Message");
    	        	Toast.makeText(shop.context, message, Toast.LENGTH_LONG).show();
    	            break;
    	        case 247:
    	        	shop.shareTask = null;
    	        	JSONObject obj1 = new JSONObject(msg.obj.toString());
	        		String message1 = obj1.getString("Message");
	        		Toast.makeText(shop.context, message1, Toast.LENGTH_LONG).show();
    	        	break;
				// Both codes take the same path, handing the parsed response to onDeleteResult.
				case 40:
				case 170:
					JSONObject object = new JSONObject(msg.obj.toString());
					shop.onDeleteResult(object);
					break;
    	        case 80:
    	        	shop.listTask = null;
    	            break;
    	        // Shows the timeout notice and cancels the adapter's pending tasks.
    	        case 0:
    	        	Toast.makeText(shop.context, shop.context.getString(R.string.common_network_timeout),
    	        			Toast.LENGTH_SHORT).show();
    	        	shop.cancelTasks();
    	        	break;
    	    }
	    }catch(Exception e){
	    	// Any JSON failure is logged here and the rest of that case is skipped. For example, a
	    	// 246 message without "Message" has already cleared shareTask and refreshed the list
	    	// before the parse throws.
	    	Log.e("MyShopListAdapter", e.toString());
	    }
	}

}
