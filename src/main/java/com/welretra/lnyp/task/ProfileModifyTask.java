/*
 * Sends fourteen profile fields, read from params[0] through params[13] in a fixed order, to
 * ModifyProfileV4 and reports 96 with the reply on ResultCode "1000", 1096 with the reply on any
 * other code, and 0 with no payload when the request or the JSON parse fails.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 修改用户资料
 * */
public class ProfileModifyTask extends ApiTask {

	public ProfileModifyTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			// Callers must pass all fourteen values in exactly this order, since position alone
			// decides the key; a shorter array throws and leaves the result null.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("nickname", params[0]);
			map.put("birthday", params[1]);
			map.put("gender", params[2]);
			map.put("qq", params[3]);
			map.put("note", params[4]);
			map.put("marry", params[5]);
			map.put("occupation", params[6]);
			map.put("company", params[7]);
			map.put("school", params[8]);
			map.put("hb_movie", params[9]);
			map.put("hb_music", params[10]);
			map.put("hb_area", params[11]);
			map.put("personaldesc", params[12]);
			map.put("isopen", params[13]);
			json = HttpUtil.postToAction("/StoreServer/StoreMasterInfo/ModifyProfileV4", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);

		if (result == null)
			sendMessage(0, null, 0, 0);// 网络请求失败
		else{
			try {
				if(new JSONObject(result).getString("ResultCode").equals("1000")){
					sendMessage(96, result, 0, 0);
				}else{	
					sendMessage(1096, result, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);// 失败或无网络
			}
		}
	}

}
