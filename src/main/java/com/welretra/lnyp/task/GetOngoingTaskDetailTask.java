/*
 * Fetches the detail of one ongoing task by taskId. It forwards any non-null reply, unparsed, with
 * code 275, or 0 when the post failed or returned null.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetOngoingTaskDetailTask extends ApiTask {

	public GetOngoingTaskDetailTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("taskId", params[0]);
			result = HttpUtil.postToAction("/TaskPush/Task/GainOngoingTaskDetail", map);
		} catch(Exception e) {
			// Only the exception text is logged. Result stays null, which leads to code 0.
			Log.e("GainOngoingTaskDetailTesk", e.toString());
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				sendMessage(275, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

	

}
