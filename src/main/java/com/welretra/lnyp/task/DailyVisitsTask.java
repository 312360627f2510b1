package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes no params and posts an empty map. A reply is sent as 21 and a failure as 1021.
 */
public class DailyVisitsTask extends ApiTask {
	public DailyVisitsTask(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			result = HttpUtil.postToAction("/ReportServer/Report/DailyTVisits", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		if (result == null) {
			sendMessage(1021,null,0,0);
		} else {
			sendMessage(21,result,0,0);
		}
	}
}
