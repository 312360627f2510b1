/*
 * Handles the page results posted to the best-single sales screen. Each message hides the loading
 * dialog and parses any payload as JSON. A success message hands the JSON to the activity. A load
 * error steps the page back, cancels the task and ends the pull-to-refresh animation.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class SalesBestSingleMessageHandler extends Handler {
	/**
	 * Codes that the page-loading task must post; other values fall to the default branch and do
	 * nothing.
	 */
	final static int REQ_LOAD_DOUBLE_SUCCESS = 169;
	final static int REQ_LOAD_ERROR = 0;

	final SalesBestSingleActivity activity;

	SalesBestSingleMessageHandler(SalesBestSingleActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		LoadingManager.dismiss();

		JSONObject data = null;
		try {

			// A null payload leaves data null, so handleResult receives null.
			if (null != msg.obj)
				data = new JSONObject(msg.obj.toString());

			switch (msg.what) {
			case REQ_LOAD_DOUBLE_SUCCESS:
				LoadingManager.dismiss();

				// 处理返回的数据
				activity.handleResult(data);
				break;
			case REQ_LOAD_ERROR:
				LoadingManager.dismiss();

				Toast.makeText(activity.context,
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				// A failed later page steps pageIndex back, so the next pull asks for it again.
				if (activity.pageIndex != 1)
					activity.pageIndex--;
				activity.cancelTask();
				// 刷新完成
				activity.listView.onRefreshComplete();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();

			LoadingManager.dismiss();

			Toast.makeText(activity.context,
					activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
			activity.cancelTask();
		}
	}

}
