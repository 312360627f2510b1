/*
 * Posts a new product comment with its three scores and a file list, then forwards the server's
 * raw reply to the handler. The six positional arguments map in fixed order to request fields. A
 * failed request yields null, which handleResult turns into message 0, while any non-null reply
 * goes out as message 160 without being parsed.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class AddCommentTask extends ApiTask  {
	
	public AddCommentTask(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
           
            // Arguments are read by position 0 to 5, so callers must pass all six; a shorter array
            // throws inside the try and leaves the reply null.
            requestParams.put("productid", params[0]);
            requestParams.put("content", params[1]);
            requestParams.put("expressscore", params[2]);
            requestParams.put("qualityscore", params[3]);
            requestParams.put("servicescore", params[4]);
            requestParams.put("filelist", params[5]);
            
            responseData = HttpUtil.postToAction("/ProductServer/Comments/AddNewComments", requestParams);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return responseData;
	}
	
    /**
     * 处理返回结果
     */
    @Override
    protected void handleResult(String responseData) {
    	super.handleResult(responseData);
    	if(responseData == null){
    		sendMessage(0, null, 0, 0);
    	}else{
    		try {
    			sendMessage(160, responseData, 0, 0);
    		}catch (Exception e) {
    			sendMessage(0, null, 0, 0);
    		}
    	}
    }

}
