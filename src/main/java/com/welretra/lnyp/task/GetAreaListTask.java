/*
 * Requests the area list through HttpUtil.postPlain with no parameters. It maps the reply to code
 * 194 when ResultCode is 1000, 195 otherwise, and 0 when the reply is null or cannot be parsed.
 */
package com.welretra.lnyp.task;

import android.util.Log;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetAreaListTask extends ApiTask {



	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.postPlain("/SoapApiServer/CountryAreaManar/GainAreaList", map);
		} catch(Exception e) {
			e.printStackTrace();
			// Failures are also logged under the wh tag with the exception text.
			Log.i("wh", "获取城市fail:"+e.toString());
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		Log.i("wh", "111111result:"+result);
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject object = new JSONObject(result);
				if(object.getString("ResultCode").equals("1000"))
					sendMessage(194, result, 0, 0);
				else
					sendMessage(195, result, 0, 0);
			} catch(Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
