/*
 * Searches products on the host given by AppConstants.searchUrl, passing a category, keyword,
 * paging and ordering. The reply is not parsed: null becomes message 0 and any other reply becomes
 * 280.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class ProductSearchTask extends ApiTask {
	public ProductSearchTask(Context context, Handler handler){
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
            // categoryId is left out of the map entirely when null. The other five entries are
            // always put, even when their values are null.
            if(params[0] != null){
            	 requestParams.put("categoryId", params[0]);
            }
           
            requestParams.put("keyword", params[1]);
            requestParams.put("pageIndex", params[2]);
            requestParams.put("pageSize", params[3]);
            requestParams.put("orderBy", params[4]);
            requestParams.put("sortType", params[5]);
            // The full address is built from searchUrl plus the path, unlike the tasks that pass
            // only a path.
            responseData = HttpUtil.postToAction(AppConstants.searchUrl+"/SearchServer/Search/SearchProduct", requestParams);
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
    	try {
    		if(responseData == null){
        		sendMessage(0, null, 0, 0);
        	}else{
        		 sendMessage(280, responseData, 0, 0);
        	}
       }catch (Exception e) {
    	   sendMessage(0, null, 0, 0);
       }
    }
}
