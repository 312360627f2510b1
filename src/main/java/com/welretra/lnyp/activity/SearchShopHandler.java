/*
 * Handles shop search responses on the handler's looper thread. Each message dismisses the loading
 * dialog; code 0 shows a timeout toast and code 281 passes msg.obj to handleResponse. The finally
 * block then calls cancelSearch, whatever the code or outcome.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class SearchShopHandler extends Handler {
    final SearchShopActivity activity;
    
    SearchShopHandler(SearchShopActivity activity) {
	this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
    	try {
    	    super.handleMessage(msg);
    		LoadingManager.dismiss();
    		
    		switch (msg.what) {
    		    case 0: {
    			Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
    		    }

    		    case 281: {
    		    	activity.handleResponse(msg.obj);
        		break;
    		    }
    		}
    	} catch (Exception e) {
    	    // A failure inside handleResponse is logged and reported with the same timeout toast
    	    // as code 0.
    	    e.printStackTrace();
    	    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
    	} finally {
    	    activity.cancelSearch();
    	}
	}
}
