/*
 * Fetches one page of an activity by id and type, using the page number fixed at construction. It
 * forwards the raw reply with code 169, or code 0 when the reply is null.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetActivityPageTask extends ApiTask {
	/**
	 * Set once by the constructor, so each new page needs a new task.
	 */
	int pageIndex = 1;
	public GetActivityPageTask(Context context, Handler handler, int pageIndex) {
		this.context = context;
		this.handler = handler;
		this.pageIndex = pageIndex;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String string = null;
		try {
			HashMap<String ,Object> map = new HashMap<String, Object>();
			map.put("id", params[0]);
			map.put("Type", params[1]);
			map.put("pageIndex", pageIndex);
			// Page size is fixed at six and sent as a string, while pageIndex goes as a boxed int.
			map.put("pageCount", "6");
			string = HttpUtil.postToAction("/ProductServer/Artivities/GainActivityByPageAndId", map);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	@Override
	protected void handleResult(String result) {
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(169, result, 0, 0);
		}
	}
	

}
