/*
 * Posts a product id, type, sku id and store id to ModifyPrpductNum and reports the reply to the
 * handler: 186 when ResultCode is "1000", 187 with the raw reply for any other code, and 0 with no
 * payload when the request fails or the reply is not JSON with a ResultCode.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 修改商品加入购物车的数量
 * */
public class CartQuantityTask extends ApiTask {

	public CartQuantityTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("productId", params[0]);
			map.put("type", params[1]);
			map.put("skuid", params[2]);
			map.put("storeid", params[3]);
			json = HttpUtil.postToAction("/ProductServer/ShopCart/ModifyPrpductNum", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);

		// A null result covers both a failed request and an exception thrown in fetchInBackground.
		if (result == null)
			sendMessage(0, null, 0, 0);// 请求失败或无网络
		else {
			try {
				if (new JSONObject(result).getString("ResultCode")
						.equals("1000"))
					sendMessage(186, result, 0, 0);// 请求成功
				else
					sendMessage(187, result, 0, 0);
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);// 请求失败或无网络
			}
		}
	}

}
