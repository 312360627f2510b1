/*
 * Requests the user's own order count. It reports 311 when ResultCode is 1000, 312 for other
 * codes, and 0 when the reply is null, not JSON, or lacks ResultCode.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetMyOrderCountTask extends ApiTask {

	public GetMyOrderCountTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.postToAction("/OrderServer/Order/GainMyOrderCount", map);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject object = new JSONObject(result);
				if(object.getString("ResultCode").equals("1000"))
					sendMessage(311, result, 0, 0);
				else
					sendMessage(312, result, 0, 0);
			} catch(Exception e) {
				// Reached on a non-JSON reply or a missing ResultCode. The reply is dropped and 0
				// is sent.
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
