/*
 * Checks an SMS sign code against a phone number on the server. The raw reply goes out as message
 * 7, or 0 when nothing came back; judging the result is left to the handler.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class VerifySignCodeTask extends ApiTask {
	
	public VerifySignCodeTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		
		try {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			// The code comes first and the phone number second; both must be present.
			requestParams.put("signcode", params[0]);
			requestParams.put("phonenumber", params[1]);
			Log.i("tester", "verify sign code request");
			responseData = HttpUtil.postToAction("/SmsServer/SMS/VerifySignCode",
					requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		return responseData;
	}

	@Override
	protected void handleResult(String responseData) {
		if (responseData == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(7, responseData, 0, 0);
		}		
	}

}
