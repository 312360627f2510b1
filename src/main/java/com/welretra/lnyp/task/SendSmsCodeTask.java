/*
 * Requests an SMS code with a type, phone number and app key, and reports the result without
 * parsing the reply.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

/**
* @classname 获取短信
* @description 用于获取短信
*/
public class SendSmsCodeTask extends ApiTask {
	public SendSmsCodeTask(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }
	
	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            // Three positional arguments are needed; a shorter array throws and leaves the reply
            // null.
            requestParams.put("smstype", params[0]);
            requestParams.put("phonenumber", params[1]);
            requestParams.put("appkey", params[2]);
            responseData = HttpUtil.postToAction("/SmsServer/SMS/SendSmsCode", requestParams);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return responseData;
	}
	/**
     * 数据处理
     */
    @Override
    protected void handleResult(String responseData) {
    	// Failure uses its own code, 315, rather than 0, so the handler has to act on 315 and 316.
    	if(responseData == null){
    		sendMessage(315, null, 0, 0);
    	}else{
    		sendMessage(316, responseData, 0, 0);
    	}
    }

}
