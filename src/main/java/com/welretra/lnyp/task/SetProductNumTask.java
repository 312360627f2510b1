/*
 * Updates the quantity of one cart item, identified by product, SKU and store, then sorts the JSON
 * reply by ResultCode. "1000" sends 204, another code sends 205, and a null or unparsable reply
 * sends 0.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 更新购物车商品数量
 */
public class SetProductNumTask extends ApiTask {
	public SetProductNumTask(Context context, Handler handler) {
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
			// Four positional arguments are required. num is forwarded as the caller's string,
			// with no range check here.
			requestParams.put("productId", params[0]);
			requestParams.put("num", params[1]);
			requestParams.put("skuid", params[2]);
			requestParams.put("storeid", params[3]);
			
			responseData = HttpUtil.postToAction(
					"/ProductServer/ShopCart/SetPrpductNum", requestParams);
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
				// A missing ResultCode throws here and ends in message 0.
				String codeId = root.getString("ResultCode");
				if (codeId.equals("1000")) {
					sendMessage(204, responseData, 0, 0);
				} else {
					sendMessage(205, responseData, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
