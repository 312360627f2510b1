/*
 * Requests the buyer's order count with no parameters. It reports 313 when ResultCode is 1000 and
 * 314 for any other code, with the raw reply attached in both cases.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetBuyerOrderCountTask extends ApiTask {

	public GetBuyerOrderCountTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.postToAction("/OrderServer/Order/GainBuyerOrderCount", map);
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
					sendMessage(313, result, 0, 0);
				else
					sendMessage(314, result, 0, 0);
			} catch(Exception e) {
				// getString throws when ResultCode is absent, and a non-JSON reply throws in the
				// JSONObject constructor. Both cases land here and send 0 with no payload.
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
