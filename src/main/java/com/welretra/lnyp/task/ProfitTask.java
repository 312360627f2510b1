/*
 * Requests MyProfit with an empty request map and sends 28 with any non-null reply, or 0 when the
 * request failed.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 商家收益
 * */
public class ProfitTask extends ApiTask {

	public ProfitTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			json = HttpUtil.postToAction("/StoreServer/Store/MyProfit", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		// No ResultCode check: any reply, success or error, is forwarded as 28.
		if (result != null)
			sendMessage(28, result, 0, 0);// 请求成功
		else
			sendMessage(0, null, 0, 0);// 请求失败或无网络

	}

}
