package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Cancels the booking identified by params[0], which is sent as consignee_id. A ResultCode of
 * "1000" gives 190, any other code 191.
 */
public class CancelBookingTask extends ApiTask {
	public CancelBookingTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("consignee_id", params[0]);
			result = HttpUtil.postToAction("/StoreServer/Store/CancelBook", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		if (result == null) {
			sendMessage(0,null,0,0);
		} else {
			try {
				JSONObject resultJson = new JSONObject(result);
				String status = resultJson.getString("ResultCode");
				if(status.equals("1000")){
					sendMessage(190,result,0,0);
				}else{
					sendMessage(191,result,0,0);
				}
			} catch (Exception e) {
				// Malformed JSON or a missing ResultCode is reported as 0, the same as a network
				// failure.
				sendMessage(0,null,0,0);
			}
		}
	}
}
