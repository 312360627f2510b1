/*
 * Dispatches results posted to the confirm-order screen by message code. Most codes dismiss the
 * loading indicator. The success code stores the response as activity.createdOrder, which locks
 * the list rows, and then starts payment; code 220 calls submitOrder. Any exception in parsing or
 * handling falls through to cancelTasks, and unknown codes are ignored.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

/**
 * 消息处理类
 *
 */
class OrderMessageHandler2 extends Handler {

	final VisitConfirmOrderActivity activity;
	
	OrderMessageHandler2(VisitConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		JSONObject jsonResponse = null;

		try {
			if (msg.obj != null) {
				// Parsing happens before the switch, so a non-null obj that isn't JSON text sends
				// every code, including the timeout, straight to the catch.
				jsonResponse = new JSONObject(msg.obj.toString());
			}

			switch (msg.what) {
			case 0: // 超时
				LoadingManager.dismiss();
				Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				activity.cancelTasks();
				break;
			case 188:
				LoadingManager.dismiss();
				break;
			case 189:
				LoadingManager.dismiss();
				break;
			case 208: // 下单成功
				LoadingManager.dismiss();
				activity.cancelTasks();
				activity.createdOrder = jsonResponse;
				activity.startPayment();// 引导用户进行支付流程
				break;
			case 209: // 下单失败
				LoadingManager.dismiss();
				Toast.makeText(activity.context, jsonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
				activity.cancelTasks();
				break;
			case 220: // 提交订单可以继续
				activity.submitOrder();
				break;
			}
		} catch (Exception e) {
			activity.cancelTasks();
		}
	}
}
