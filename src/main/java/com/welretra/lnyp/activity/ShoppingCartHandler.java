/*
 * Applies the cart screen's task results on the handler's looper thread. A non-null payload is
 * parsed into a JSONObject first. The message code then dismisses the loading dialog, clears the
 * matching task field (submitTask, loadCartTask, payInfoTask, requestTask or changeTask), and then
 * refreshes or rebinds the cart or shows a toast. Code 0 and any exception both show the timeout
 * toast and call cancelTasks.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import java.util.HashMap;

import org.json.JSONObject;

class ShoppingCartHandler extends Handler {
    final ShoppingCart activity;
    
    ShoppingCartHandler(ShoppingCart activity) {
	this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
	public void handleMessage(Message msg) {
		JSONObject object = null;
		
		try {
		    // A payload that is not valid JSON throws before the switch, so no case runs and the
		    // catch handles it.
		    if (msg.obj != null) {
			object = new JSONObject(msg.obj.toString());
		    }
			
		    switch (msg.what) {
		        case 186: {
                    LoadingManager.dismiss();
                    activity.submitTask = null;
                    // Code 186 hands its response to loadCartSuccess, the same method that code
                    // 180 uses.
                    activity.loadCartSuccess(object);
                    break;
                }

		        case 187: {
                    LoadingManager.dismiss();
                    activity.submitTask = null;
                    // Code 186 and code 187 both clear submitTask; 187 shows the
                    // ChooseInfoDialog_bigger_than_stock message instead of binding data.
                    Toast.makeText(activity, activity.getString(R.string.ChooseInfoDialog_bigger_than_stock), Toast.LENGTH_SHORT).show();
                    break;
                }
		    	case 0: {
		            LoadingManager.dismiss();
		            Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
		    	    activity.cancelTasks();
		            break;
		        }
		        
		        case 180: {
		            LoadingManager.dismiss();
		    	    activity.loadCartTask = null;
		    	    
		    	    // getString throws JSONException when Data is absent, and a null payload
		    	    // throws NullPointerException on this line; both end in the catch with the
		    	    // timeout toast and cancelTasks.
		    	    if (object.getString("Data") != null) {
		    	    	activity.loadCartSuccess(object);
		    	    }
		    		
		            break;
		        }
		        
		        
		        case 181: {
		            LoadingManager.dismiss();
		    	    activity.loadCartTask = null;
		            break;
		        }
		        
		        case 200: {
		            LoadingManager.dismiss();
		            activity.payInfoTask = null;
		    	    activity.loadCartTask = null;
		    	    // Resets the selection before refreshCart is called: firstLoad is set,
		    	    // select-all is unchecked, and checkedStates becomes an empty map, so no item
		    	    // keeps its old checked entry.
		    	    activity.firstLoad = true;
		    	    activity.selectAllBox.setChecked(false);
		    	    activity.checkedStates = new HashMap<String, Boolean>();
		    	    activity.refreshCart();
		    	    Toast.makeText(activity.context, activity.getString(R.string.cart_delete_seccuss), Toast.LENGTH_SHORT).show();
		            break;
		        }
		        
		        
		        case 201: {
		            LoadingManager.dismiss();
		    	    activity.payInfoTask = null;
		    	    Toast.makeText(activity.context, activity.getString(R.string.cart_delete_fail), Toast.LENGTH_SHORT).show();
			        break;
			    }
		        
		        case 202: {
		    	    LoadingManager.dismiss();
		    	    activity.requestTask = null;
		    	    // Like codes 200 and 204, this case also clears loadCartTask before
		    	    // refreshCart is called.
		    	    activity.loadCartTask = null;
		    	    Toast.makeText(activity.context, activity.getString(R.string.cart_del_all_seccuss), Toast.LENGTH_SHORT).show();
		    	    activity.refreshCart();
			        break;
		        }
		        
		        case 203: {
		    	    LoadingManager.dismiss();
		    	    activity.requestTask = null;
		    	    Toast.makeText(activity.context, activity.getString(R.string.cart_del_all_fail), Toast.LENGTH_SHORT).show();
		            break;
		        }
		        
		        
		        case 204: {
		    	    LoadingManager.dismiss();
		    	    activity.changeTask = null;
		    	    activity.loadCartTask = null;
		            Toast.makeText(activity.context, activity.getString(R.string.cart_num_seccuss), Toast.LENGTH_SHORT).show();
		            activity.refreshCart();
			        break;
		        }
		        
		        case 205: {
		    	    LoadingManager.dismiss();
		    	    activity.changeTask = null;
		    	    // Shows the server's Message text. A payload without Message, or no payload at
		    	    // all, throws and falls back to the timeout toast.
		    	    Toast.makeText(activity.context, object.getString("Message"), Toast.LENGTH_SHORT).show();
		            break;
		        }
		    }
		} catch (Exception e) {
		    // Because parsing happens before the switch, a malformed payload ends here even for
		    // codes that never read the payload, such as 181.
		    e.printStackTrace();
		    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
		    activity.cancelTasks();
		}
    }
}
