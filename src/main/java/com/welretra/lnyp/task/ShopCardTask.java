/*
 * Requests GrainShopCard with no parameters and forwards the reply to the handler as 225, or 0
 * when it is null or empty.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 获取商家购物车
 * */
public class ShopCardTask extends ApiTask {

	public ShopCardTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			json = HttpUtil.postToAction("/ShoppingCardServer/ShoppingCard/GrainShopCard", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		// An empty string is treated like a failed request here, while ResultCode is never read;
		// the catch only guards the sendMessage calls.
		try {
			if (result == null || result.length() < 1)
				sendMessage(0, null, 0, 0);// 无网络
			else
				sendMessage(225, result, 0, 0);// 成功
		} catch (Exception e){
			sendMessage(0, null, 0, 0);// 无网络
		}
	 		
	}

}
