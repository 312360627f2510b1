/*
 * Posts v and origin to GrainInvest on the financial server and sends 2271 with the reply on
 * ResultCode "1000", 2272 with the reply for other codes, and 0 with no payload when nothing came
 * back or the reply is not valid JSON with a ResultCode.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.HttpUtil;

/*
 * 获取投资信息
 * */
public class GrainInvestTask extends ApiTask {

	public GrainInvestTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("v", params[0]);
			map.put("origin", params[1]);
			// Only this task prefixes the action path with AppConstants.financialUrl.
			json = HttpUtil.postToAction(AppConstants.financialUrl+"/FinancialServer/Financial/GrainInvest", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);

		if (result == null)
			sendMessage(0, null, 0, 0);// 请求失败或无网络
		else {
			try {
				if (new JSONObject(result).getString("ResultCode")
						.equals("1000"))
					sendMessage(2271, result, 0, 0);// 请求成功
				else
					sendMessage(2272, result, 0, 0);
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);// 请求失败或无网络
			}
		}
	}

}
