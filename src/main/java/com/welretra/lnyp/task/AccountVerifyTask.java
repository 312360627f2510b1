/*
 * Posts a username and a Base64Util-encoded password to VerifyAccount, then sends 68 when
 * ResultCode is "1000", 69 with the reply for any other code, and 0 when the reply is missing,
 * empty or not valid JSON with a ResultCode.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.Base64Util;
import com.welretra.lnyp.util.HttpUtil;

/*
 * 第三方账户验证
 * */
public class AccountVerifyTask extends ApiTask {

	public AccountVerifyTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Fewer than two arguments throw inside the try, so the task returns null and
			// handleResult sends 0.
			map.put("username", params[0]);
			
			map.put("password", Base64Util.encode(params[1]));
			json = HttpUtil.postToAction("/StoreServer/Store/VerifyAccount", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
	 
		if(result == null||result.length()<1){
			sendMessage(0, null, 0, 0);// 失败或无网络
		}else{	 
			try {
				if(new JSONObject(result).getString("ResultCode").equals("1000")){
					sendMessage(68, result, 0, 0);// 成功
				}else{
					sendMessage(69, result, 0, 0);// 失败
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);// 失败或无网络
			}
		}
		
	}

}
