package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.Base64Util;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a shopping card. The card password (params[1]) is Base64-encoded before it is posted.
 */
public class BindShoppingCardTask extends ApiTask {
	public BindShoppingCardTask(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("cardid", params[0]);
			querys.put("cardpass", Base64Util.encode(params[1]));
			result = HttpUtil.postToAction("/ShoppingCardServer/ShoppingCard/BindCard", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		try {
			// A null or empty reply both go to 0; any other text is forwarded as 224 without
			// checking ResultCode.
			if (result != null && result.length() >= 1) {
				sendMessage(224,result,0,0);
			} else {
				sendMessage(0,null,0,0);
			}
		} catch (Exception e) {
			sendMessage(0,null,0,0);
		}
	}
}
