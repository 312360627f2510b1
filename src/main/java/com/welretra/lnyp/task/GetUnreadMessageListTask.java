/*
 * Fetches the list of unread private messages, dismisses the loading dialog, and reports 2262 when
 * ResultCode is 1000, or 2263 otherwise. It never sends 0: every failure, including a null or
 * unreadable reply, also uses 2263.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.HttpUtil;
import com.welretra.lnyp.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetUnreadMessageListTask extends ApiTask {

	public GetUnreadMessageListTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.postToAction("/PrivateMessage/PrivateMessageManager/GainNotReadMessageList", map);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		LoadingManager.dismiss();
		if(result == null) {
			// Failure shows a timeout toast; the failure code without a reply then lets the
			// handler clear the task and stop the refresh.
			ToastUtil.show(context,context.getString(R.string.common_network_timeout));
			sendMessage(2263, null, 0, 0);
		} else {
			try {
				JSONObject object = new JSONObject(result);
				// A non-1000 code sends 2263 with the reply attached, while the failure paths send
				// 2263 with null.
				if(object.getString("ResultCode").equals("1000"))
					sendMessage(2262, result, 0, 0);
				else
					sendMessage(2263, result, 0, 0);
			} catch(Exception e) {
				// A non-JSON reply or a missing ResultCode is treated like a timeout: it shows the
				// same toast and drops the reply from the message.
				ToastUtil.show(context,context.getString(R.string.common_network_timeout));
				sendMessage(2263, null, 0, 0);
			}
		}
	}

}
