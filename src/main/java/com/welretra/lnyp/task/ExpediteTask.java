/*
 * Posts a sub-order number to the expedite action and passes the raw reply on with code 304, or
 * code 0 when the reply is null. Its handleResult does not call the parent's handleResult.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class ExpediteTask extends ApiTask {

	public ExpediteTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void handleResult(String result) {
		try {
			if(result == null)
				sendMessage(0, null, 0, 0);
			else 
				sendMessage(304, result, 0, 0);
		} catch(Exception e) {
			sendMessage(0, null, 0, 0);
		}
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("suborderno", params[0]);
			result = HttpUtil.postToAction("/OrderServer/OrderFlow/Expedite", map);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
