/*
 * Handles the result of the category search task. A success goes to handleCategoryResult, a fail
 * shows the server's "Message", and an error shows the timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class SearchMainMessageHandler extends Handler {
	final static int REQ_SEARCH_CATEGORY_SUCCESS = 72;
	final static int REQ_SEARCH_CATEGORY_FAIL = 73;
	final static int REQ_LOAD_ERROR = 0;

	final SearchMainActivity activity;

	SearchMainMessageHandler(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			LoadingManager.dismiss();

			JSONObject data = null;
			switch (msg.what) {
			case REQ_LOAD_ERROR:
				Toast.makeText(activity.context,
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;
			case REQ_SEARCH_CATEGORY_FAIL:
				// A fail message with no payload or no "Message" key throws, and the catch shows
				// the timeout toast.
				data = new JSONObject(msg.obj.toString());
				Toast.makeText(activity.context, data.getString("Message"),
						Toast.LENGTH_SHORT).show();
				break;
			case REQ_SEARCH_CATEGORY_SUCCESS:
				activity.handleCategoryResult(msg.obj);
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
			activity.cancelCategoryTask();
		}
	}

}
