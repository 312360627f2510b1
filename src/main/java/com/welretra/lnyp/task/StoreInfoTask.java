/*
 * Requests GainStore with no parameters and sends 15 with any non-null reply, or 1015 without a
 * payload when the request failed.
 */
package com.welretra.lnyp.task;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 获得商家基本信息
 * */
public class StoreInfoTask extends ApiTask {

	/**
	 * No constructor assigns handler, so callers set the public field before running the task.
	 */
	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			json = HttpUtil.postToAction("/StoreServer/Store/GainStore", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);

		if (result != null)
			sendMessage(15, result, 0, 0);// 获取用户信息成功
		else
			sendMessage(1015, null, 0, 0);// 用户信息网络请求失败
	}

}
