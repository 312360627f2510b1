/*
 * Requests one page of the buyer's orders, filtered by status. It forwards any non-null reply,
 * unparsed, with code 258, the same code GetMyOrderTask uses.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetBuyerOrderTask extends ApiTask {

	public GetBuyerOrderTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// params must hold the page index, page size and order status, in that order, and each
			// goes through as a string.
			map.put("pageindex", params[0]);
			map.put("pagesize", params[1]);
			map.put("orderStatus", params[2]);
			result = HttpUtil.postToAction("/OrderServer/Order/GainBuyerOrder", map);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		if(result == null)
			sendMessage(0, null, 0, 0);
		else {
			try {
				sendMessage(258, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
