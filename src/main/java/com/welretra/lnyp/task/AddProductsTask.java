/*
 * Submits product ids in one request and reports the outcome by reading ResultCode from the JSON
 * reply. fetchInBackground returns null on any exception. handleResult then sends 0 for null, 124
 * when ResultCode is "1000", 125 for any other code, and 0 again when the reply is not JSON.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AddProductsTask extends ApiTask {
		public AddProductsTask(Context context, Handler handler){
	        this.context = context;
	        this.handler = handler;
	    }
		@Override
		protected String fetchInBackground(String... params) {
			String responseData = null;
			try {
	            HashMap<String, Object> requestParams = new HashMap<String, Object>();
	            // Only params[0] is read, and it is sent as given with no splitting or checks.
	            requestParams.put("productIds", params[0]);
	            responseData = HttpUtil.postToAction("/ProductServer/Product/AddProducts", requestParams);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        return responseData;
		}
		@Override
	    protected void handleResult(String responseData) {
	    	if(responseData == null){
	    		sendMessage(0, null, 0, 0);
	    	}else{
	            try {
	                JSONObject root = new JSONObject(responseData);
	                // org.json getString throws when the key is absent, so a reply without
	                // ResultCode falls into the catch and sends 0.
	                String codeId = root.getString("ResultCode");
	                if(codeId.equals("1000")){
	                	sendMessage(124, responseData, 0, 0);
	                }else{
	                	sendMessage(125, responseData, 0, 0);
	                }
	            } catch (Exception e) {
	                sendMessage(0, null, 0, 0);
	            }
	        }
	    }

}
