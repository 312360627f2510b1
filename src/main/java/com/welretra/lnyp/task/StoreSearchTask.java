/*
 * Searches stores on the host from AppConstants.searchUrl with a keyword, paging and ordering. The
 * unparsed reply goes to the handler as message 281, or 0 when it is null.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class StoreSearchTask extends ApiTask {
	public StoreSearchTask(Context context, Handler handler){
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
            // Index 0 is skipped and values come from indices 1 to 5, so callers pass six entries.
            // This matches the layout of ProductSearchTask, where index 0 is the category.
            requestParams.put("keyWord", params[1]);
            requestParams.put("pageIndex", params[2]);
            requestParams.put("pageSize", params[3]);
            requestParams.put("orderBy", params[4]);
            requestParams.put("sortType", params[5]);
            // The full address is searchUrl plus the path, and the request goes to the search
            // host, not the default base.
            responseData = HttpUtil.postToAction(AppConstants.searchUrl+"/SearchServer/Search/SearchStores", requestParams);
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
        		 sendMessage(281, responseData, 0, 0);
        	}
       } catch (Exception e) {
    	   sendMessage(0, null, 0, 0);
       }
    }
}
