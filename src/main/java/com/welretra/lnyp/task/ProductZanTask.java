/*
 * Posts a product id to the Zan action and sends 213 with any non-null reply, or 0 without a
 * payload when the request failed.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 商品点赞
 * */
public class ProductZanTask extends ApiTask {

	public ProductZanTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler; 
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", params[0]);
			json = HttpUtil.postToAction("/ProductServer/ProductHandle/Zan", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		 
	 
		// ResultCode is not checked, so the receiver gets 213 for every reply the server returns,
		// including refusals.
		if (result==null)
			sendMessage(0, null,0,0);//无网络
		else		
			sendMessage(213, result, 0,0);//成功
			
	}

}
