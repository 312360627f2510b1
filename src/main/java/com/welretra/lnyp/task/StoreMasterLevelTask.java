/*
 * Requests StoreMasterLevel with an empty map and sends 15 with any non-null reply, or 1015 on
 * failure.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 获取商家达人等级
 */
public class StoreMasterLevelTask extends ApiTask {

	public StoreMasterLevelTask(Handler handler, Context context) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			json = HttpUtil.postToAction("/StoreServer/StoreLevel/StoreMasterLevel", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);

		// Uses the same codes, 15 and 1015, as StoreInfoTask, so a handler that runs both cannot
		// tell the replies apart by message code alone.
		if (result != null)
			sendMessage(15, result, 0, 0);// 请求成功
		else
			sendMessage(1015, null, 0, 0);// 网络请求失败
	}

}
