/*
 * Requests GainStoreLevelList with an empty map, logs the raw reply, and sends 250 on ResultCode
 * "1000", 251 with the reply on other codes, and 0 when the reply is null or not parseable.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class StoreLevelListTask extends ApiTask {

	public StoreLevelListTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			json = HttpUtil.postToAction("/StoreServer/StoreLevel/GainStoreLevelList", map);
		} catch (Exception e) {
			Log.e("GetStoreLevelListTask",e.toString());
		}
		
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		// The raw reply, or "null", is logged before any check, so failed calls also show in the
		// log.
		Log.i("GetStoreLevelListTask", "result = " + result);
		if (result == null)
			sendMessage(0, null, 0, 0);
		else {
			try {
				if (new JSONObject(result).getString("ResultCode")
						.equals("1000")){
					
					sendMessage(250, result, 0, 0);// 请求成功
				}else
					sendMessage(251, result, 0, 0);// 请求失败，出错
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);// 请求失败或无网络
			}

		}
	}

}
