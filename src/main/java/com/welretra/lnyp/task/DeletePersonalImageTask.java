package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Deletes the personal image whose id is params[0]. A ResultCode of "1000" gives 286 and any other
 * code 287.
 */
public class DeletePersonalImageTask extends ApiTask {
	public DeletePersonalImageTask(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("photosid", params[0]);
			result = HttpUtil.postToAction("/StoreServer/Store/DelPersonalImage", querys);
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
					sendMessage(286,result,0,0);
				}else{
					sendMessage(287,result,0,0);
				}
			} catch (Exception e) {
				// A reply that is not JSON, or has no ResultCode, is reported as 0.
				sendMessage(0,null,0,0);
			}
		}
	}
}
