/*
 * Posts a phone number, an SMS code and the new password twice to RegisterStore, and sends 216
 * with any non-null reply or 0 on failure.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 商家注册
 * */
public class StoreRegisterTask extends ApiTask {

	public StoreRegisterTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phonenumber", params[0]);
			map.put("smscode", params[1]);
			map.put("newPassword", params[2]);
			map.put("repeatNewPassword", params[3]);
			json = HttpUtil.postToAction("/StoreServer/Store/RegisterStore", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		// No ResultCode check: a rejected registration also arrives as 216, so the receiver must
		// read the reply.
		if (result == null)
			sendMessage(0, null, 0, 0);// 请求失败或无网络
		else
			sendMessage(216, result, 0, 0);// 请求成功
	}
}
