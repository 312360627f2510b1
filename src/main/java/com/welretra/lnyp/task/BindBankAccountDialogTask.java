package com.welretra.lnyp.task;

import android.content.Context;
import android.text.TextUtils;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.HttpUtil;
import com.welretra.lnyp.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to the same endpoint as BindBankAccountTask but with six params and no idcard field.
 * Failures are shown as toasts instead of being sent as messages.
 */
public class BindBankAccountDialogTask extends ApiTask {

	private Context context6;

	public BindBankAccountDialogTask(Context context) {
		context6 = context;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> querys = new HashMap<String, Object>();
			querys.put("realname", params[0]);
			querys.put("bankaccount", params[1]);
			querys.put("bankname", params[2]);
			querys.put("province", params[3]);
			querys.put("city", params[4]);
			querys.put("area", params[5]);
			result = HttpUtil.postToAction("/StoreServer/Store/Bandbankaccount", querys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		// The loading dialog is dismissed first so that it closes on every path, including a
		// timeout or a parse error.
		LoadingManager.dismiss();
		if (result == null) {
			ToastUtil.show(context6, context6.getString(R.string.common_network_timeout));
		} else {
			try {
				JSONObject resultJson = new JSONObject(result);
				String status = resultJson.getString("ResultCode");
				// TextUtils.equals with the literal first also accepts a null status without
				// throwing.
				if(TextUtils.equals("1000",status)){
					sendMessage(35,result,0,0);
				}else{
					sendMessage(1035,result,0,0);
				}
			} catch (JSONException e) {
				// Only JSONException is caught; any other runtime exception from parsing
				// propagates.
				ToastUtil.show(context6, e.getMessage());
			}
		}
	}
}
