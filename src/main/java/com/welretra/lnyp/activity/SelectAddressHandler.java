/*
 * Routes the results of the address screen's background tasks back to SelectAddressActivity. A
 * non-null payload is parsed into a JSONObject before dispatch. The message code then decides
 * which task field (loadTask, pendingTask or activeTask) is cleared and what follows: binding the
 * list on 188, reloading it on 190, a toast, or finishing the activity on 196.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class SelectAddressHandler extends Handler {
    final SelectAddressActivity activity;

    SelectAddressHandler(SelectAddressActivity activity) {
	this.activity = activity;
    }

    	@SuppressLint("NewApi")
		@Override
	    public void handleMessage(Message msg) {
		JSONObject object = null;
		
		try {
		    // A payload that is not valid JSON throws here before any case runs, and lands in the
		    // catch with the timeout toast and cancelTasks.
		    if (msg.obj != null) {
		    	object = new JSONObject(msg.obj.toString());
		    }
			
		    switch (msg.what) {
		    case 0: {
		    	LoadingManager.dismiss();
		        Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
		        activity.cancelTasks();
		        break;
		    }
		    
		    case 188: {
		    	LoadingManager.dismiss();
		    	activity.loadTask = null;
		    	// The whole response object is stored as selectedAddress and also handed to
		    	// handleAddressList; when 188 arrives without a payload, both receive null.
		    	activity.selectedAddress = object;
		    	activity.handleAddressList(object);
		    	break;
		    }
		    
		    case 189: {
		    	LoadingManager.dismiss();
		    	activity.loadTask = null;
		        Toast.makeText(activity.context, activity.getString(R.string.get_book_list_fail), Toast.LENGTH_SHORT).show();
		        break;
		    }
		    
		    case 190: {
		    	LoadingManager.dismiss();
		    	activity.pendingTask = null;
		    	activity.loadTask = null;
		    	// Both task fields are cleared before loadAddresses is called to fetch the list
		    	// again, and the success toast follows the reload request.
		    	activity.loadAddresses();
		        Toast.makeText(activity.context, activity.getString(R.string.book_delete_seccuss), Toast.LENGTH_SHORT).show();
		        break;
		    }
		    
		    case 191: {
		    	LoadingManager.dismiss();
		    	activity.pendingTask = null;
		    	Toast.makeText(activity.context, activity.getString(R.string.book_delete_fail), Toast.LENGTH_SHORT).show();
		        break;
		    }
		    
		    case 196: {
		    	LoadingManager.dismiss();
		    	activity.activeTask = null;
		    	activity.finish();
		        break;
		    }
		    
		    case 197: {
		    	LoadingManager.dismiss();
		    	activity.activeTask = null;
		    	// This is the last case, so the missing break has no effect. Codes not listed here
		    	// pass through the switch with no action.
		    	Toast.makeText(activity.context, activity.getString(R.string.book_set_default_fail), Toast.LENGTH_SHORT).show();
		    }
		}
		} catch (Exception e) {
		    // A failure in any case, including inside handleAddressList, ends with the timeout
		    // toast and cancelTasks.
		    e.printStackTrace();
		    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
		    activity.cancelTasks();
		}
	    }
}
