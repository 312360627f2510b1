/*
 * Requests one page of the user's own orders by page index, page size and status. It forwards any
 * non-null reply, unparsed, with code 258.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetMyOrderTask extends ApiTask {

	public GetMyOrderTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pageindex", params[0]);
			map.put("pagesize", params[1]);
			map.put("orderStatus", params[2]);
			result = HttpUtil.postToAction("/OrderServer/Order/GainMyOrder", map);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		// The loading dialog is dismissed first on every path, before any code is sent, and the
		// parent's handleResult is not called.
		LoadingManager.dismiss();
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				sendMessage(258, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
