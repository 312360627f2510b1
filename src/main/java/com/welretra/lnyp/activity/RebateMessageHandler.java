/*
 * Handles results posted to RebateActivity's handler. A payload that is present is parsed into an
 * org.json JSONObject before the switch, so a payload that is not JSON skips the switch and is
 * shown as a network timeout. Codes 101 and 102 clear profitTask and hand the object to
 * parseDetailData, code 0 shows a timeout, and code 155 only cancels the task.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class RebateMessageHandler extends Handler {
	final RebateActivity activity;
	
	RebateMessageHandler(RebateActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadingManager.dismiss();
		try {
			// json stays null when msg.obj is null, and in that case parseDetailData receives
			// null.
			JSONObject json = null;
			if (null != msg.obj)
				json = new JSONObject(msg.obj.toString());
			
			switch (msg.what) {
			case 101:// 查询分润成功
				activity.profitTask = null;
				activity.parseDetailData(json);
				break;
			case 102:
				activity.profitTask = null;
				activity.parseDetailData(json);
				break;
			case 0:
				activity.profitTask = null;
				Toast.makeText(
						activity,
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				activity.cancelProfitTask();
				break;
			case 155:
				activity.cancelProfitTask();

				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity,
					activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();

			activity.cancelProfitTask();
		}

	}
}
