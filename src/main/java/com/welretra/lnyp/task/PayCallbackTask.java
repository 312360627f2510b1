/*
 * Notifies PayCallBack of a finished payment, sending nine values taken in order from the
 * arguments, from payOrdeNo through appBackremark.
 */
package com.welretra.lnyp.task;

import android.util.Log;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 支付成功后请求接口通知
 * */
public class PayCallbackTask extends ApiTask {

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			// All nine arguments are required; fewer throw inside the try and the task returns
			// null.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("payOrdeNo", params[0]);
			map.put("tn", params[1]);
			map.put("trade_no", params[2]);
			map.put("trade_status", params[3]);
			map.put("payAmount", params[4]);
			map.put("payment", params[5]);
			map.put("paymentDate", params[6]);
			map.put("payBackRemark", params[7]);
			map.put("appBackremark", params[8]) ;
			json = HttpUtil.postToAction("/PayServer/Pay/PayCallBack", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		// Only logs; no handler message is sent, whatever the result.
		Log.e(PayCallbackTask.class.getName(), "========================================支付回调成功！");
	}

}
