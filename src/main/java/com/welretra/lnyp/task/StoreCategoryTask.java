/*
 * Requests GetStoreCategory with store id, showself and showref, then builds the handler message
 * itself: 270 when ResultCode is "1000", otherwise 271.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

/**
 * 商家 商品分类 
 */
public class StoreCategoryTask extends ApiTask {

	public StoreCategoryTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	protected String fetchInBackground(String... params) {
		String json = null;
		
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("storeid", params[0]);
			map.put("showself", params[1]);
			map.put("showref", params[2]);
			json = HttpUtil.postToAction("/ProductServer/Product/GetStoreCategory", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		
		// Failure is reported as 271, never 0, and the raw result, possibly null, goes in obj on
		// every path.
		Message msg=handler.obtainMessage();
		if(result == null){
			msg.what = 271;
		}else{
			try {
				if(new JSONObject(result).getString("ResultCode").equals("1000"))
					msg.what = 270;
				else
					msg.what = 271;
			} catch (Exception e) {
				msg.what = 271;
			}
		}
	
		msg.obj=result;
		msg.arg1=0;
		msg.arg2=0;
		
		// A zero delay posts the message at once, the same as sendMessage with arg2 of 0.
		handler.sendMessageDelayed(msg, 0);
	}

}
