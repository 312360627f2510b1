/*
 * Looks up an order by number via GainOrder and sends any non-null reply as 235, or 0 when the
 * request produced nothing.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 通过订单号查询订单内容
 * */
public class OrderTask extends ApiTask {

	public OrderTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("orderNo", params[0]);
			json = HttpUtil.postToAction("/OrderServer/Order/GainOrder", map); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		// An error reply from the server still arrives as 235, so the receiver must check its
		// contents.
		if (result != null)
			sendMessage(235, result, 0, 0);// 请求成功
		else
			sendMessage(0, null, 0, 0);// 请求失败或无网络

	}

}
