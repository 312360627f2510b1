/*
 * Main-thread handler for order submission replies. It parses the reply as JSON and by code
 * reports a timeout (0), handles the order reply (188), clears the pending order (189), resubmits
 * (220), shows success (208), shows payment options (305) or shows errors (306, 209).
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class ConfirmOrderResultHandler extends Handler
{
	final ConfirmOrderActivity activity;

	ConfirmOrderResultHandler(ConfirmOrderActivity activity)
	{
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg)
	{
		// The submit button is enabled again before anything else, for every message.
		activity.submitButton.setEnabled(true);
		JSONObject jsonObj = null;
		try {
			if (msg.obj != null)
				jsonObj = new JSONObject(msg.obj.toString());
			switch (msg.what) {
				case 0:
					LoadingManager.dismiss();
					Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
					activity.resetState();
					break;
				case 188:
					LoadingManager.dismiss();
					activity.pendingOrder = null;
					activity.handleOrderResponse(jsonObj);
					break;
				case 189:
					LoadingManager.dismiss();
					activity.pendingOrder = null;
					break;
				case 220:
					// This case leaves the loading dialog shown while submitOrder runs.
					activity.submitOrder();
					break;
				case 208:
					LoadingManager.dismiss();
					activity.resetState();
					activity.orderResult = jsonObj;
					Log.d("aaa", "success   jsonObject" + jsonObj.toString());
					activity.showOrderSuccess();
					break;
				case 305:
					LoadingManager.dismiss();
					activity.showPaymentOptions(jsonObj);
					break;
				case 306:
					LoadingManager.dismiss();
					Toast.makeText(activity.context, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
					break;
				case 209:
					LoadingManager.dismiss();
					Toast.makeText(activity.context, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
					Log.d("aaa", "fail d  jsonObject" + jsonObj.toString());
					String resultMsg = jsonObj.optString("Message");
					int resultCode = jsonObj.optInt("ResultCode");
					// ResultCode 5002 shows the message again as a toast; any other code opens the
					// failure view with "2" and the message.
					if (resultCode == 5002) {
						Toast.makeText(activity.context, resultMsg, Toast.LENGTH_SHORT).show();
					} else {
						activity.showPayFailure("2", jsonObj.getString("Message"));
					}
					activity.resetState();
					break;

			}
		} catch (Exception e) {
			// Any failure, such as a missing payload for a case that reads it, resets the state.
			activity.resetState();
		}
	}
}
