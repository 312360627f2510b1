package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts refund data and forwards any non-empty reply as 295, without checking its ResultCode.
 */
public class ApplyRefundTask extends ApiTask {
	public ApplyRefundTask(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("data", params[0]);
			result = HttpUtil.postToAction("/OrderServer/OrderFlow/ApplyDrawback", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		// Both null and empty replies count as failure here, unlike tasks that test only for null.
		if (TextUtils.isEmpty(result)) {
			sendMessage(0,null,0,0);
			return;
		}
		try {
			sendMessage(295,result,0,0);
		} catch (Exception e) {
			sendMessage(0,null,0,0);
		}
	}
}
