/*
 * Main-thread handler for payment API replies. It parses the reply as JSON, then by code starts
 * payment (208), shows errors (209, 306), shows payment options (305), or opens the order list
 * after paying (311) or cancelling (312).
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class ComfirmPayResultHandler extends Handler
{
	final ComfirmPayActivity activity;

	ComfirmPayResultHandler(ComfirmPayActivity activity)
	{
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg)
	{
		try {
			JSONObject jsonObj = null;

			try {
				// With no payload, jsonObj stays null, so any case that reads it ends in the catch
				// below.
				if (msg.obj != null)
					jsonObj = new JSONObject(msg.obj.toString());
				switch (msg.what) {
					case 208:
						LoadingManager.dismiss();
						activity.cancelTasks();
						activity.payResponse = jsonObj;
						activity.startPay();
						break;
					case 209:
						LoadingManager.dismiss();
						Toast.makeText(activity.context, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
						activity.cancelTasks();
						break;
					case 305:
						LoadingManager.dismiss();
						// Clearing the task field marks the channel request as finished.
						activity.payChannelTask = null;
						activity.showPaymentOptions(jsonObj);
						break;
					case 306:
						LoadingManager.dismiss();
						Toast.makeText(activity.context, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
						activity.payChannelTask = null;
						break;
					case 311:
						LoadingManager.dismiss();
						activity.paymentTask = null;
						Intent _gotobuy = new Intent(activity.context, ActMyBuy.class);//跳往我的订单
						if (msg.obj != null)
							_gotobuy.putExtra("order_count_info", new JSONObject(msg.obj.toString()).getJSONObject("Data").toString());
						activity.context.startActivity(_gotobuy);
						break;
					case 312:
						LoadingManager.dismiss();
						String sucCancPaymentMsg = new JSONObject(msg.obj.toString()).getString("Message");
						Toast.makeText(activity.context, sucCancPaymentMsg, Toast.LENGTH_SHORT).show();
						activity.paymentTask = null;
						// 取消支付成功后跳往我的订单
						Intent _cancelOK = new Intent(activity.context, ActMyBuy.class);
						activity.startActivity(_cancelOK);
						break;
				}
			} catch (Exception e) {
				// Any parse or handling failure cancels the running tasks and ends quietly.
				activity.cancelTasks();
				return;
			}
		} finally {
			// Runs after every message, including the early return, so the confirm button is
			// enabled again each time.
			activity.confirmPayView.setEnabled(true);
		}
	}
}
