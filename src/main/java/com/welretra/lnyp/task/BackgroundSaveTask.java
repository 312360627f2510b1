/*
 * Posts a background image id and six more string arguments to SaveBackgroundInfo and reports the
 * outcome to the handler: 256 when ResultCode is "1000", 257 with the raw reply for any other
 * code, and 0 when there is no reply or it cannot be parsed.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 保存背景
 * */
public class BackgroundSaveTask extends ApiTask {

	public BackgroundSaveTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			// params[0] must be a decimal integer; a NumberFormatException, like a missing
			// argument, is caught below and leaves the result null.
			map.put("backgroundImgId", Integer.parseInt(params[0]));
			map.put("bookMarkName", params[1]);
			map.put("storeName", params[2]);
			map.put("stroeGongGao", params[3]);
			map.put("storeProvice", params[4]);
			map.put("storeShi", params[5]);
			map.put("storeArea", params[6]);
			
			json = HttpUtil.postToAction("/StoreServer/StoreBackgroundSet/SaveBackgroundInfo", map);
		} catch (Exception e) {
			Log.e("GainBackgroundInfoTask", e.toString());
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
					sendMessage(256, result, 0, 0);// 成功
				else
					sendMessage(257, result, 0, 0);// 失败
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);// 失败或无网络
			}
		}

	}

}
