/*
 * Posts a store sign request and classifies the JSON reply by its ResultCode. Arguments passed by
 * the caller are ignored. A null reply sends 0, ResultCode "1000" sends 246, other codes send 247,
 * and unparsable JSON sends 0.
 */
package com.welretra.lnyp.task;

import android.util.Log;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AddStoreSignTask extends ApiTask {


    /**
     * 执行网络请求
     */
    @Override
    protected String fetchInBackground(String... params) {
    	String responseData = null;
    	try {
            // The map stays empty, so the endpoint is called with no parameters.
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            
  	        responseData = HttpUtil.postToAction("/StoreServer/StoreSign/AddStoreSign", requestParams);
  	    } catch (Exception e) {
  	        // Errors are only logged, which leaves responseData null and leads to message 0.
  	        Log.e("AddStoreSignTask", e.toString());
  	    }
  	        return responseData;
    }
    
    /**
     * 处理返回结果
     */
    @Override
    protected void handleResult(String responseData) {
        super.handleResult(responseData);
        if (responseData == null) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                JSONObject root = new JSONObject(responseData);
                String codeId = root.getString("ResultCode");
                if (codeId.equals("1000")) {
                    sendMessage(246, responseData, 0, 0);
                } else {
                    sendMessage(247, responseData, 0, 0);
                }
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }
}
