/*
 * Fetches a personal image record by id. It forwards any non-null reply, unparsed, with code 288,
 * or 0 when the reply is null.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetPersonalImageTask extends ApiTask {

	/**
	 * Takes the handler first and the context second, the reverse order of the other tasks'
	 * constructors.
	 */
	public GetPersonalImageTask(Handler handler, Context context) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", params[0]);
			result = HttpUtil.postToAction("/StoreServer/Store/GainPersonalImage", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		if (result != null) {
			sendMessage(288, result, 0, 0);
		} else {
			sendMessage(0, null, 0, 0);
		}
	}

}
