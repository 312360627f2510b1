/*
 * Handles the results that background tasks post to the best-double sales screen on the UI thread.
 * Each message first hides the loading dialog. It then parses any payload as JSON and branches on
 * msg.what. Depending on the code, it shows the server's "Message", marks the selected goods,
 * hands page data to the activity, or cancels tasks.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class SalesBestDoubleMessageHandler extends Handler {
	/**
	 * Message codes that the posting tasks must match; the values have no meaning beyond matching.
	 */
	final static int REQ_MARK_SALE_FAIL = 155;
	final static int REQ_LOAD_DOUBLE_SUCCESS = 169;
	final static int REQ_LOAD_ERROR = 0;

	final static int NET_TASK_SET_CHANGE_PRICE = 0x7c;
	final static int NET_TASK_SET_CHANGE_PRICE_FAIL = 0x7d;

	final SalesBestDoubleActivity activity;

	SalesBestDoubleMessageHandler(SalesBestDoubleActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		LoadingManager.dismiss();

		JSONObject data = null;
		try {

			// With no payload, data stays null, and a branch that reads it throws into the catch
			// below.
			if (null != msg.obj)
				data = new JSONObject(msg.obj.toString());

			switch (msg.what) {
			case NET_TASK_SET_CHANGE_PRICE:
				// Clearing singleLoadTask marks the price request as finished before the goods are
				// marked.
				activity.singleLoadTask = null;
				LoadingManager.dismiss();

				Toast.makeText(activity.context, data.getString("Message"),
						Toast.LENGTH_SHORT).show();
				// The static selectedId must hold a numeric string; a non-numeric value reaches
				// the catch and the goods are not marked.
				activity.markGoodsFlag(Integer
						.parseInt(SalesBestDoubleActivity.selectedId));
				break;
			case NET_TASK_SET_CHANGE_PRICE_FAIL:
				activity.singleLoadTask = null;
				LoadingManager.dismiss();

				Toast.makeText(activity.context, data.getString("Message"),
						Toast.LENGTH_SHORT).show();
				break;
			case REQ_LOAD_DOUBLE_SUCCESS:
				LoadingManager.dismiss();

				// 处理返回的数据
				activity.handleResult(data);
				break;
			// For example, if pulling from page 2 to page 3 fails, pageIndex drops back to 2, and
			// the next pull asks for page 3 again.
			case REQ_LOAD_ERROR:
				LoadingManager.dismiss();

				Toast.makeText(activity.context,
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				// A failed page load (loadTask still set) rolls pageIndex back, so the next pull
				// asks for the same page again.
				if (activity.loadTask != null && activity.pageIndex != 1)
					activity.pageIndex--;
				activity.cancelTasks();
				// 刷新完成
				activity.listView.onRefreshComplete();
				break;
			case REQ_MARK_SALE_FAIL:
				LoadingManager.dismiss();

				activity.cancelTasks();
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
			activity.cancelTasks();
		}
	}

}
