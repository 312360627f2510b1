/*
 * Fetches the shopping cart contents with no parameters and maps the reply the same way
 * GetCartCountTask does. That is 180 when ResultCode is 1000, 181 for other codes, and 0 when the
 * reply is null or unreadable.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetCartListTask extends ApiTask {

	public GetCartListTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.postToAction("/ProductServer/ShopCart/GainCartList", map);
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
				// Only the ResultCode string is checked here. The full reply is passed on for the
				// handler to parse.
				if(object.getString("ResultCode").equals("1000"))
					sendMessage(180, result, 0, 0);
				else
					sendMessage(181, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
	

}
