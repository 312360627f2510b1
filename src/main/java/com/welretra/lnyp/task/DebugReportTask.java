/*
 * Reports a name and value pair to ReportDebug and posts 198 on ResultCode "1000", 199 on any
 * other code, and 0 when the reply is missing or unparseable.
 */
package com.welretra.lnyp.task;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

/*
 * debug提示接口
 * */
public class DebugReportTask extends ApiTask {

	/**
	 * No constructor sets handler, so the caller must assign the public field before the task
	 * finishes, because every path in handleResult sends a message.
	 */
	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", params[0]);
			map.put("value", params[1]);
			json = HttpUtil.postToAction("/SoapApiServer/Test/ReportDebug", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);

		if (result == null)
			sendMessage(0, null, 0, 0);// 失败或无网络
		else {
			try {
				if (new JSONObject(result).getString("ResultCode")
						.equals("1000"))
					sendMessage(198, result, 0, 0);// 成功
				else
					sendMessage(199, result, 0, 0);// 失败
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);// 失败或无网络
			}
		}

	}

}
