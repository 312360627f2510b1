/*
 * Sends a logo URL for the store and classifies the JSON reply. ResultCode "1000" sends 292,
 * another code sends 293, and a null or unparsable reply sends 0.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置店铺Logo
 */
public class SetStoreLogoTask extends ApiTask {
	public SetStoreLogoTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 执行网络请求
	 */
	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			// Only the URL string is sent; no image data goes with this request.
			requestParams.put("logo_url", params[0]);
			
			responseData = HttpUtil.postToAction(
					"/StoreServer/Store/SetStoreLogo", requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseData;
	}

	/**
	 * 处理返回结果
	 */
	@Override
	protected void handleResult(String responseData) {
		super.handleResult(responseData);
		if (responseData == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject root = new JSONObject(responseData);
				// If the reply is not JSON or lacks ResultCode, the catch sends 0.
				String codeId = root.getString("ResultCode");
				if (codeId.equals("1000")) {
					sendMessage(292, responseData, 0, 0);
				} else {
					sendMessage(293, responseData, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
