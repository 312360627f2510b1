package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Closes the order numbered params[0] and forwards any non-null reply as 276, even when the server
 * reports an error.
 */
public class CloseOrderTask extends ApiTask {
	public CloseOrderTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("orderno", params[0]);
			result = HttpUtil.postToAction("/OrderServer/Order/CloseOrder", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		try {
			if (result == null) {
				sendMessage(0,null,0,0);
			} else {
				System.out.println("onPostExecute=CloseOrder_SUCCESS");
				sendMessage(276,result,0,0);
			}
		} catch (Exception e) {
			sendMessage(0,null,0,0);

		}
	}
}
