/*
 * Posts a store id to MessageDelete, then on the main thread calls LoadingManager.dismiss and
 * notifies the handler with 2268 when ResultCode is "1000" and 2269 in every other case.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.HttpUtil;
import com.welretra.lnyp.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageDeleteTask extends ApiTask {

	public MessageDeleteTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;
		
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("fromStoreId", params[0]);
			json = HttpUtil.postToAction("/PrivateMessage/PrivateMessageManager/MessageDelete", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		// Dismissal runs first, on every path, before any message is sent.
		LoadingManager.dismiss();
		// Failures show a toast and send 2269 without a reply, so the handler clears the task.
		if(result == null) {
			ToastUtil.show(context, context.getString(R.string.common_network_timeout));
			sendMessage(2269, null, 0, 0);
		} else{
			try{
				// A reply with another code sends 2269 carrying the raw reply and shows no toast,
				// while the null and parse-failure paths show a toast and pass null.
				if(new JSONObject(result).getString("ResultCode").equals("1000"))
					sendMessage(2268, result, 0, 0);// 成功
				else 
					sendMessage(2269, result, 0, 0);
			} catch(Exception e) {
				ToastUtil.show(context, context.getString(R.string.common_network_timeout));
				sendMessage(2269, null, 0, 0);
			}
		}
	}

}
