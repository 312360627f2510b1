/*
 * Posts an activity check to the activity server and turns the reply into a message code for the
 * handler. It sends 218 when ResultCode is 1000, 219 for any other code, and 0 when there is no
 * reply or it cannot be read.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ActivityCheckTask extends ApiTask {

	public ActivityCheckTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		// Four params are needed, in order. With fewer, the index throws inside the try, the
		// exception is caught and null is returned, which handleResult maps to code 0.
		String string = null;
		try {
			HashMap<String ,Object> map = new HashMap<String, Object>();
			map.put("ActivityId", params[0]);
			map.put("Mobile", params[1]);
			map.put("Products", params[2]);
			map.put("type", params[3]);
			string = HttpUtil.postToUrl(AppConstants.activityUrl, "/ActivitiesCheck/ActivityCheck", map, true);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return string;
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
					sendMessage(218, result, 0, 0);
				else
					sendMessage(219, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
	
}
