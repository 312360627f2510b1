/*
 * Records a product share for a store with integral and rebate values, then reads ResultCode from
 * the reply. "1000" sends 307, another code sends 308, and null or unparsable replies send 0.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareProductTask extends ApiTask {
	public ShareProductTask(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }
	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            // Uses the same endpoint and first four fields as ShareProductWithTypeTask, but sends
            // no sharetype.
            requestParams.put("storeid", params[0]);
            requestParams.put("productid", params[1]);
            requestParams.put("integralid", params[2]);
            requestParams.put("rebates", params[3]);
            responseData = HttpUtil.postToAction("/ProductServer/Product/AddProductShare", requestParams);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return responseData;
	}
	@Override
    protected void handleResult(String responseData) {
    	// Unlike several sibling tasks, this override does not call super.handleResult.
    	if(responseData == null){
    		sendMessage(0, null, 0, 0);
    	}else{
            try {
                JSONObject root = new JSONObject(responseData);
                String codeId = root.getString("ResultCode");
                if(codeId.equals("1000")){
                	sendMessage(307, responseData, 0, 0);
                }else{
                	sendMessage(308, responseData, 0, 0);
                }
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }

}
