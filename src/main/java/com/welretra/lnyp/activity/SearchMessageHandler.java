/*
 * Handles the search task's result for the search screen. A success passes the payload to
 * handleResult; an error or exception shows the timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class SearchMessageHandler extends Handler {
	final static int LB_REQ_LOAD_ERROR = 0;
	final static int REQ_SEARCH_SUCCESS = 226;

	final SearchActivity activity;

	SearchMessageHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			LoadingManager.dismiss();

			switch (msg.what) {
			case REQ_SEARCH_SUCCESS:
				activity.handleResult(msg.obj);
				break;
			case LB_REQ_LOAD_ERROR:
				Toast.makeText(activity.context,
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context,
					activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
		} finally {
			activity.cancelSearchTask();
		}
	}

}
