package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Always asks for page 1 with up to 100 orders, so anything past 100 is not fetched. Failure is
 * reported as 1020 rather than 0.
 */
public class DailyOrdersTask extends ApiTask {
	public DailyOrdersTask(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("pageindex", 1);
			querys.put("pagesize", 100);
			result = HttpUtil.postToAction("/OrderServer/Order/DailyOrders", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		if (result == null) {
			sendMessage(1020,null,0,0);
		} else {
			sendMessage(20,result,0,0);
		}
	}
}
