/*
 * Handles the result of the shop search task. A success goes to handleSearchResult; a load error
 * or any exception shows the timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class SearchMyMessageHandler extends Handler {
	final static int REQ_SEARCH_SHOP_SUCCESS = 78;
	final static int REQ_LOAD_ERROR = 0;

	final SearchMyActivity activity;

	SearchMyMessageHandler(SearchMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			LoadingManager.dismiss();

			switch (msg.what) {
			case REQ_SEARCH_SHOP_SUCCESS:
				activity.handleSearchResult(msg.obj);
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
			e.printStackTrace();
			Toast.makeText(activity.context,
					activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
		} finally {
			activity.cancelSearchTask();
		}
	}

}
