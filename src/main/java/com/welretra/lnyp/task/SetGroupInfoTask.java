/*
 * Submits group-buy data that the caller has already packed into the single groupdata value, and
 * reports by the reply's ResultCode. "1000" sends 244, any other code sends 245, and a null or
 * non-JSON reply sends 0.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交团购信息
 */
public class SetGroupInfoTask extends ApiTask{
    public SetGroupInfoTask(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * 执行网络请求
     */
    @Override
    protected String fetchInBackground(String... params) {
    	String responseData = null;
    	try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            
  	        // params[0] is passed on as is; this task neither builds nor checks the group data.
  	        requestParams.put("groupdata", params[0]);

  	        responseData = HttpUtil.postToAction("/GroupServer/Group/SetGroupInfo", requestParams);
  	    } catch (Exception e) {
  	        // Errors are only logged under this tag, and the method then returns null.
  	        Log.e("StartGroupGoodsTask", e.toString());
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
               JSONObject root = new JSONObject(responseData);
               String codeId = root.getString("ResultCode");
               if(codeId.equals("1000")){
                   sendMessage(244, responseData, 0, 0);
               }else{
            	   sendMessage(245, responseData, 0, 0);
               }
           } catch (Exception e) {
               sendMessage(0, null, 0, 0);
           }
       }    	
    }
}
