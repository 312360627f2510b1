/*
 * Posts the RndCode value, a new password and a phone number to ResetPassword, and sends 42 with
 * any non-null reply or 0 when the request failed.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 重置密码
 * */
public class PasswordResetTask extends ApiTask {

	public PasswordResetTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("RndCode", params[0]);
			map.put("newPassword", params[1]);
			map.put("phoneNumber", params[2]);
			json = HttpUtil.postToAction("/StoreServer/StoreSet/ResetPassword", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		// ResultCode is not inspected here, so a refused reset also arrives as 42 and the receiver
		// has to read the reply.
		if (result == null)
			sendMessage(0, null, 0, 0);// 请求失败或无网络
		else
			sendMessage(42, result, 0, 0);// 请求成功
	}
}
