/*
 * Fetches one task's details by id and forwards the raw reply as message 273, or 0 when nothing
 * came back; the reply is not parsed here.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取任务详情
 */
public class TaskDetailTask extends ApiTask{
    public TaskDetailTask(Context context, Handler handler){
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
            
  	        // The id is sent as the string the caller passed in params[0].
  	        requestParams.put("taskId", params[0]);

  	        responseData = HttpUtil.postToAction("/TaskPush/Task/TaskGet", requestParams);
  	    } catch (Exception e) {
  	        // Errors are logged and leave the reply null, which becomes message 0.
  	        Log.e("TaskGetTask", e.toString());
  	    }
  	        return responseData;
    }
    
    /**
     * 处理返回结果
     */
    @Override
    protected void handleResult(String responseData) {
    	if(responseData == null){
    		sendMessage(0, null, 0, 0);
       }else{
           try {
               sendMessage(273, responseData, 0, 0);
           } catch (Exception e) {
               sendMessage(0, null, 0, 0);
           }
       }    	
    }
}
