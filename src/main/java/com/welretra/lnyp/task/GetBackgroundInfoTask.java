/*
 * Fetches the store background settings. It reports 254 when ResultCode is 1000, 255 for other
 * codes, and 0 when the reply is null, not JSON, or lacks ResultCode.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetBackgroundInfoTask extends ApiTask {

	public GetBackgroundInfoTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.postToAction("/StoreServer/StoreBackgroundSet/GainBackgroundInfo", map);
		} catch(Exception e) {
			// Only the exception text is logged, not the stack trace. Result stays null, which
			// handleResult maps to code 0.
			Log.e("GainBackgroundInfoTask", e.toString());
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
					sendMessage(254, result, 0, 0);
				else
					sendMessage(255, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

	

}
