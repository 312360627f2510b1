package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms receipt of the sub-order in params[0]. Any non-empty reply is sent as 279.
 */
public class ConfirmReceiptTask extends ApiTask {

	public ConfirmReceiptTask(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("suborderno", params[0]);
			result =  HttpUtil.postToAction("/OrderServer/OrderFlow/ConfirmReceipt", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		try
		{
			// An empty string is treated like null and reported as 0.
			if ((result != null) && (result.length() >= 1)) {
				sendMessage(279,result,0,0);
			} else {
				sendMessage(0,null,0,0);
			}
		} catch (Exception e) {
			sendMessage(0,null,0,0);
		}
	}
}
