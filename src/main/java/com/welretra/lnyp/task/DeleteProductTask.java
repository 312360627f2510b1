package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Deletes the products given in params[0] as productIds. Success gives 40 and any other code 170,
 * so these two codes are not adjacent.
 */
public class DeleteProductTask extends ApiTask {
	public DeleteProductTask(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("productIds", params[0]);
			result = HttpUtil.postToAction("/ProductServer/Product/DeleteProduct", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		if (result == null) {
			sendMessage(0,null,0,0);
		} else {
			try {
				JSONObject resultJson = new JSONObject(result);
				String status = resultJson.getString("ResultCode");
				if(status.equals("1000")){
					sendMessage(40,result,0,0);
				}else{
					sendMessage(170,result,0,0);
				}
			} catch (Exception e) {
				sendMessage(0,null,0,0);
			}
		}
	}
}
