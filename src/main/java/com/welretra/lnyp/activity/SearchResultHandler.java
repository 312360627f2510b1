/*
 * Handles search responses on the handler's looper thread. It dismisses the loading dialog, shows
 * a timeout toast for code 0, passes the payload of code 280 to handleResponse, and then calls
 * cancelSearch.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class SearchResultHandler extends Handler {
    final SearchResultActivity activity;
    
    SearchResultHandler(SearchResultActivity activity) {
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

    		    case 280: {
    		    	activity.handleResponse(msg.obj);
        		break;
    		    }
    		}
    	} catch (Exception e) {
    	    // Any exception, including one thrown inside handleResponse, gets the same timeout
    	    // toast as code 0.
    	    e.printStackTrace();
    	    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
    	} finally {
    	    // Runs for every message, whether its code is 0, 280, an unlisted code or one that
    	    // threw.
    	    activity.cancelSearch();
    	}
	}
}
