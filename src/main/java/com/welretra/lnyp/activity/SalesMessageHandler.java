/*
 * Handles messages posted to the sales screen. The price result goes to handleResponse and a load
 * error shows the timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class SalesMessageHandler extends Handler {
	final static int REQ_LOAD_ERROR = 0;
	final static int REQ_INIT_PRICE = 275;

	final SalesActivity activity;

	SalesMessageHandler(SalesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			LoadingManager.dismiss();

			switch (msg.what) {
			case REQ_INIT_PRICE:
				activity.handleResponse(msg.obj);
				break;
			case REQ_LOAD_ERROR:
				Toast.makeText(activity.context,
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Toast.makeText(activity.context,
					activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
		} finally {
			activity.initImageLoader();
		}
	}

}
