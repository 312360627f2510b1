/*
 * Fetches the advertisement list and reports to the handler given at construction, building the
 * Message itself rather than calling sendMessage. It sends 232 when ResultCode is 1000, 233 for
 * another code or an unreadable reply, and 73 when there is no reply.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetAdvertisementListTask extends ApiTask {

	/**
	 * The constructor stores its arguments only in these two fields, not in context and handler.
	 */
	Context targetContext = null;
	Handler targetHandler = null;
	public GetAdvertisementListTask(Context context, Handler handler) {
		this.targetContext = context;
		this.targetHandler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.postToAction("/ProductServer/Artivities/GainAdvertisementList", map);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		Message msg = targetHandler.obtainMessage();
		if(result == null) 
			msg.what = 73;
		else {
			try {
				JSONObject object = new JSONObject(result);
				if(object.getString("ResultCode").equals("1000"))
					msg.what = 232;
				else
					msg.what = 233;
			} catch(Exception e) {
				msg.what = 233;
			}
		}
		// The reply rides along as obj in every case, even when it is null or unreadable.
		msg.obj = result;
		msg.arg1 = 0;
		msg.arg2 = 0;
		targetHandler.sendMessageDelayed(msg, 0);
	}
}
