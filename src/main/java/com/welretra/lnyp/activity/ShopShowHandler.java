/*
 * Dispatches ShopShowActivity's network results, first dismissing the loading dialog for every
 * message. The code then decides which task field is cleared and which method receives msg.obj:
 * store info, goods list, page items or more goods. Code 0 and any thrown exception show the
 * timeout toast, but only code 0 also calls cancelTasks.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class ShopShowHandler extends Handler {
    final ShopShowActivity activity;
    
    ShopShowHandler(ShopShowActivity activity) {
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
		    	activity.cancelTasks();
			        break;
			    }
			    
			    case 272: {
			    	// The task field is cleared before the handler call, so it is already null
			    	// even if handleStoreInfo throws.
			    	activity.storeInfoTask = null;
			    	activity.handleStoreInfo(msg.obj);
			    	break;
			    }
			    
			    // Codes 78 and 80 share goodsPageTask but hand the data to different loaders.
			    case 78: {
			    	activity.goodsPageTask = null;
			    	activity.handleGoodsList(msg.obj);
			    	break;
			    }
			    
			    case 270: {
			    	activity.productListTask = null;
			    	activity.handlePageItems(msg.obj);
			    	break;			    	
			    }
	    
			    case 271: {
			    	// Reuses the timeout toast but only clears productListTask; unlike code 0 it
			    	// does not call cancelTasks, so the other task fields stay as they are.
			    	Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			    	activity.productListTask = null;
			    	break;			    	
			    }
			    
			    case 80: {
			    	activity.goodsPageTask = null;
			    	activity.handleMoreGoods(msg.obj);
			    	break;
			    }
			    
			}
			
		} catch (Exception e) {
		    e.printStackTrace();
		    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
		}
	}
}
