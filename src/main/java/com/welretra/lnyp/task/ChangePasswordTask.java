package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the old and new password in that order and forwards any non-null reply as 43 without
 * parsing it.
 */
public class ChangePasswordTask extends ApiTask {
	public ChangePasswordTask(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("oldPwd", params[0]);
			querys.put("newPwd", params[1]);
			result = HttpUtil.postToAction("/StoreServer/StoreSet/ChangePassword", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		if (result == null) {
			sendMessage(0,null,0,0);
		} else {
			sendMessage(43,result,0,0);
		}
	}
}
