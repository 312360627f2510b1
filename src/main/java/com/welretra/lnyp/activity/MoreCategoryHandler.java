/*
 * Handles category fetch results for MoreCategoryActivity. The dialog is dismissed up front and
 * obj is parsed when present. Success passes root to parseAndDisplay, while failure clears
 * loadTask and ends the grid refresh. Timeout (0) and any exception show the timeout text and call
 * cancelLoad; only the timeout case also ends the refresh here.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class MoreCategoryHandler extends Handler {
	final MoreCategoryActivity activity;

	MoreCategoryHandler(MoreCategoryActivity activity) {
		super();
		this.activity = activity;
	}
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		JSONObject root = null;
		LoadingManager.dismiss();
		try {
			if (msg.obj != null)
				root = new JSONObject(msg.obj.toString());
			switch (msg.what) {
			case 72:// 获取商品成功
				activity.parseAndDisplay(root);
				break;
			case 73:// 获取商品失败
				activity.loadTask = null;
				activity.categoryGrid.onRefreshComplete();
				break;
			case 0:
				// 连接超时
				LoadingManager.dismiss();
				Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				activity.cancelLoad();
				activity.categoryGrid.onRefreshComplete();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoadingManager.dismiss();
			Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			activity.cancelLoad();
		}

	}
}
