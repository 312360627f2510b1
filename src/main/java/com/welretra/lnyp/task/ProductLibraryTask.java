/*
 * Loads a page of a store's product library on an AsyncTask and reports to the handler with codes
 * that depend on both success and page position. requestData stores the page index in a field, and
 * onResult, which runs after it on the main thread, reads that field. It picks first-page codes
 * (74 success, 75 failure) or later-page codes (76, 77). Optional filters left null are replaced
 * by defaults before posting.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductLibraryTask extends AsyncTask{
	
	Context context = null;
	Handler handler = null;
	/**
	 * Set in requestData and read in onResult; null or "1" counts as the first page.
	 */
	String pageIndex = null;
	
	public ProductLibraryTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	@Override
	protected Object doInBackground(Object... arg0) {
		// The array layout is storeid, pageindex, jgid, catalogueid, keywords, then optional sort
		// and sequence.
		return requestData((String[])arg0);
	}
	/**
	 * AsyncTask calls this on the main thread after doInBackground, so the handler message is
	 * built there.
	 */
	@Override
	protected void onPostExecute(Object result) {
		onResult((String)result);
	}
	
	protected String requestData(String... params) {
        String responseData = null;
		try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("storeid", params[0]);
            requestParams.put("pageindex", params[1]);
            pageIndex=params[1];
            // Indices 2 to 4 are read without a length check, so callers pass at least five
            // entries and use null to get the defaults "0", "0" and "".
            if(params[2] != null){
            	requestParams.put("jgid", params[2]);
            }else{
            	requestParams.put("jgid", "0");
            }
            if(params[3] != null){
            	requestParams.put("catalogueid", params[3]);
            }else{
            	requestParams.put("catalogueid", "0");
            }
            if(params[4] != null){
            	requestParams.put("keywords", params[4]);
            }else{
            	requestParams.put("keywords", "");
            }
            // sort is optional by length; when it is absent or null, "0" is sent.
            if(params.length > 5 && params[5]!= null){
            	requestParams.put("sort", params[5]);
            }else{
            	requestParams.put("sort", "0");
            }
            // sequence is sent only when exactly seven arguments are given.
            if(params.length == 7 && params[6] != null){
            	requestParams.put("sequence", params[6]);
            }
            responseData = HttpUtil.postToAction("/ProductServer/Product/GetProductLibrary", requestParams);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return responseData;
    }
	
    protected void onResult(String responseData) {
    	super.onPostExecute(responseData);
    	// Example: pageIndex "3" with ResultCode "1000" gives 76, and a null reply for page "1"
    	// gives 75.
    	Message msg = handler.obtainMessage();
    	if(responseData == null){
    		if(pageIndex != null && !pageIndex.equals("1")){
    			msg.what=77;
    		}else{
    			msg.what=75;
    		}
    	}else{
    		try {
    			JSONObject root = new JSONObject(responseData);
    			String codeId = root.getString("ResultCode");
    			// A ResultCode other than "1000" sets no code here, so what keeps the value
    			// obtainMessage gave it.
    			if(codeId.equals("1000")){
    				if(pageIndex != null && !pageIndex.equals("1")){
    	    			msg.what=76;
    	    		}else{
    	    			msg.what=74;
    	    		}
    			}
    		} catch (Exception e) {
    			if(pageIndex != null && !pageIndex.equals("1")){
	    			msg.what=77;
	    		}else{
	    			msg.what=75;
	    		}
    		}
    	}
    	// obj carries the raw reply in every branch, including null.
    	msg.obj = responseData;
        msg.arg1 = 0;
        msg.arg2 = 0;
        handler.sendMessageDelayed(msg, 0);
    	
    }
}
