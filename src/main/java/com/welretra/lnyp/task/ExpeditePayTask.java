/*
 * Posts an order number to the expedite-pay action and forwards any non-null reply to the handler,
 * unparsed, with code 302. A null reply, as when the post throws, sends code 0.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class ExpeditePayTask extends ApiTask {

	public ExpeditePayTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				sendMessage(302, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("orderno", params[0]);
			// params[0] is required. A missing entry throws, is caught, and leaves result null.
			result = HttpUtil.postToAction("/OrderServer/OrderFlow/ExpeditePay", map);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
