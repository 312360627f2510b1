/*
 * Handles messages posted to the sales-order screen. Each message hides the loading dialog and
 * warns if the network is down. A success passes the payload text to handleResult; the error and
 * fail codes cancel the order task.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.HttpUtil;

class SalesOrderMessageHandler extends Handler {
	final static int REQ_LOAD_ERROR = 0;
	final static int REQ_LOAD_ORDER_SUCCESS = 36;
	final static int REQ_MARK_SALE_FAIL = 155;
	final static int REQ_LOAD_ORDER_FAIL = 1036;

	final SalesOrderActivity activity;

	SalesOrderMessageHandler(SalesOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadingManager.dismiss();

		// This check runs for every message, success included, so the warning can appear next to a
		// successful load.
		if (!HttpUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity,
					activity.getString(R.string.Default_check_net_conact),
					Toast.LENGTH_SHORT).show();
		}

		// A null payload becomes an empty string, so handleResult never receives null.
		String data = "";
		if (null != msg.obj) {
			data = msg.obj.toString();
		}

		switch (msg.what) {
		case REQ_LOAD_ORDER_SUCCESS:
			activity.handleResult(data);
			break;
		case REQ_LOAD_ERROR:
			LoadingManager.dismiss();

			Toast.makeText(activity,
					activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
			activity.cancelOrderTask();
			break;
		// Both fail codes only cancel the task; neither shows a toast.
		case REQ_MARK_SALE_FAIL:
			activity.cancelOrderTask();
			break;
		case REQ_LOAD_ORDER_FAIL:
			activity.cancelOrderTask();
			break;
		default:
			break;
		}
	}

}
