/*
 * Requests payment info for an order number and a payment value. It reports 208 when ResultCode is
 * 1000, 209 for other codes, and 0 when the reply is missing or unreadable.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetPayInfoTask extends ApiTask {

	public GetPayInfoTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Both params are required: params[0] goes out as orderNo and params[1] as payment.
			map.put("orderNo", params[0]);
			map.put("payment", params[1]);
			result = HttpUtil.postToAction("/PayServer/Pay/GainPayInfo", map);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		// isEmpty covers both null and "", so an empty reply sends 0 without any attempt to parse
		// it.
		if(TextUtils.isEmpty(result))
			sendMessage(0, null, 0, 0);
		else {
			try {
				JSONObject object = new JSONObject(result);
				if(object.getString("ResultCode").equals("1000"))
					sendMessage(208, result, 0, 0);
				else
					sendMessage(209, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
