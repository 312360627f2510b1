/*
 * Records a product share that includes a share type. It reports to the handler by building the
 * Message itself rather than through sendMessage.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

/**
 * 商品分享
 * */
public class ShareProductWithTypeTask extends ApiTask {
	
	public ShareProductWithTypeTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            // Five positional arguments are read, with sharetype last at index 4.
            requestParams.put("storeid", params[0]);
            requestParams.put("productid", params[1]);
            requestParams.put("integralid", params[2]);
            requestParams.put("rebates", params[3]);
            requestParams.put("sharetype", params[4]);
            
            responseData = HttpUtil.postToAction("/ProductServer/Product/AddProductShare", requestParams);
        } catch (Exception e) {
        	
        }
        // Failures are swallowed in the empty catch, so any error returns null.
        return responseData;
	}
	@Override
    protected void handleResult(String responseData) {
		super.handleResult(responseData);
		// Only nullness decides the code: null gives 63 and any reply gives 62, without reading
		// ResultCode. obj carries the reply either way.
		Message msg = handler.obtainMessage();
		if(responseData == null){
			msg.what=63;
		}else{
		   msg.what=62;
		}
		
		msg.obj =responseData ;
		msg.arg1 = 0;
		msg.arg2 = 0;
        handler.sendMessageDelayed(msg,0);
    }

}
