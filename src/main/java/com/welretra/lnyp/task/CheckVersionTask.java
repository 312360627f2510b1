/*
 * Sends the app's version name, read through DensityUtil from the context, to the version
 * endpoint. The raw reply goes to the handler as message 64, or 0 if nothing came back.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.DensityUtil;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class CheckVersionTask extends ApiTask {
	int mode = 0;
	
	public CheckVersionTask(Context context,Handler handler ,int mode ){
		this.mode = mode;
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			// type and sysflage are fixed values; only version depends on the installed app.
			requestParams.put("type", 2);
            requestParams.put("version", DensityUtil.getVersionName(context));
            requestParams.put("sysflage", 1);
            responseData = HttpUtil.postToAction("/SoapApiServer/Version/CheckVersionForIos", requestParams);
        } catch (Exception e) {
        	
        }
        // Any exception is swallowed without logging, so a failed call looks the same as no reply:
        // null.
        return responseData;
	}
	@Override
    protected void handleResult(String responseData) {
		super.handleResult(responseData);
		if(responseData == null){
    		sendMessage(0, null, 0, 0);
    	}else{
            try {
            	sendMessage(64, responseData, 0, 0);
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }

}
