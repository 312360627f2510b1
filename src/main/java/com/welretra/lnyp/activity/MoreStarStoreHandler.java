/*
 * Handles store-page results for MoreStarStoreActivity. Success (170) passes root to the static
 * deliverResult. Code 0 shows the timeout text, rolls the page counter back, cancels the store
 * task and ends the grid refresh. Parse errors show the same text and cancel the task but leave
 * page as it is.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class MoreStarStoreHandler extends Handler {
	final MoreStarStoreActivity activity;

	MoreStarStoreHandler(MoreStarStoreActivity activity) {
		super();
		this.activity = activity;
	}
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		LoadingManager.dismiss();
		JSONObject root = null;
		try {
			if (msg.obj != null)
				root = new JSONObject(msg.obj.toString());
			switch (msg.what) {
			case 170:// 获取店铺成功
				LoadingManager.dismiss();
				MoreStarStoreActivity.deliverResult(activity, root);
				break;
			// With page 3 the counter drops to 2, so the next pull's increment asks for page 3
			// again; page 1 is never lowered.
			case 0:
				// 连接超时
				LoadingManager.dismiss();
				Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				// A failed later page steps page back, so the next pull asks for it again.
				if (activity.page != 1)
					activity.page--;
				activity.cancelStoreTask();
				activity.pullGridView.onRefreshComplete();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoadingManager.dismiss();
			Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			activity.cancelStoreTask();
		}

	}
}
