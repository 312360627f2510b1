/*
 * Applies background results to MainActivity. Every message, handled or not, ends with
 * activity.releaseResources in the finally block, and any exception is swallowed.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class MainHandler extends Handler {
     final MainActivity  activity;
	MainHandler(MainActivity activity){
        this.activity = activity;

	}
    @SuppressLint("NewApi")
	@Override
    public void handleMessage(Message msg)
    {
    	try {

    		switch (msg.what)
    		{
	    		case 180:
                {
                    LoadingManager.dismiss();
                    activity.initTask = null;

                    JSONObject jsonObject = null;
                    if (msg.obj != null) {
                    	jsonObject = new JSONObject(msg.obj.toString());
                    }

                    // A null obj gives a badge count of 0. Otherwise the Data integer becomes
                    // tabIndex, which MainPageChangeListener also reuses for the badge on every
                    // page change.
                    if (jsonObject != null) {
                        activity.tabIndex = jsonObject.getInt("Data");
                    } else {
                        activity.tabIndex = 0;
                    }

                    // 设置购物车小红点
                    activity.cartBadge.setBadgeCount(activity.tabIndex);

                    break;
                }
	    		case 0:
	    		// Codes 0 and 181 only dismiss the dialog and clear initTask, leaving tabIndex and
	    		// the badge unchanged.
	    		case 181: {
	    			LoadingManager.dismiss();
	                activity.initTask = null;
	                break;
	    		}
	    		case 222: {
	    			// Unlike case 180, this case neither dismisses the loading dialog nor checks
	    			// obj for null; any resulting exception is swallowed by the catch.
	    			JSONObject json = new JSONObject(msg.obj.toString());
	    			activity.handleMessage(json);
	    			break;
	    		}
    		}
    	} catch (Exception e) {
		} finally {
    		activity.releaseResources();
    	}
    }
}
