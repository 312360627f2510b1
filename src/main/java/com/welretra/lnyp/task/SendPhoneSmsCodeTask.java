/*
 * Requests an SMS code of a given type for a phone number and passes the raw reply on as message
 * 5, or 0 when nothing came back.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class SendPhoneSmsCodeTask extends ApiTask {
	public SendPhoneSmsCodeTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			// Unlike SendSmsCodeTask, no appkey is sent; only the type and the number go to the
			// same endpoint.
			requestParams.put("smstype", params[0]);
			requestParams.put("phonenumber", params[1]);
			responseData = HttpUtil.postToAction(
					"/SmsServer/SMS/SendSmsCode", requestParams);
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
			sendMessage(5, responseData, 0, 0);
		}
	}

}
