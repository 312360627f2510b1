/*
 * Fetches the list of ongoing tasks with no parameters and forwards any non-null reply, unparsed,
 * with code 276, or 0 when the reply is null. The parent's handleResult is not called.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetOngoingTaskListTask extends ApiTask {

	public GetOngoingTaskListTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.postToAction("/TaskPush/Task/GainOngoingTaskList", map);
		} catch(Exception e) {
			// Logs just the exception text. A null result maps to code 0 in handleResult.
			Log.e("GainOngoingTaskListTask", e.toString());
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				sendMessage(276, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

	

}
