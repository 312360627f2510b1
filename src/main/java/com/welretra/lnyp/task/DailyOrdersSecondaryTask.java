package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the same request as DailyOrdersTask but reports 22 on success and 1022 on failure, so both
 * can share one handler.
 */
public class DailyOrdersSecondaryTask extends ApiTask {
	public DailyOrdersSecondaryTask(Context context,Handler handler) {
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
			sendMessage( 1022, null, 0, 0);
		} else {
			sendMessage(22,result,0,0);
		}
	}
}
