/*
 * Marks one consignee address as the default by its id and classifies the JSON reply by
 * ResultCode. "1000" sends 196, another code sends 197, and a null or unreadable reply sends 0.
 */
package com.welretra.lnyp.task;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
* @classname 设置默认收货地址
* @description 用于设置默认收货地址
*/
public class SetDefaultConsigneeTask extends ApiTask {

	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            // Only params[0] is used, and it is sent under the key consignee_id.
            requestParams.put("consignee_id", params[0]);
            responseData = HttpUtil.postToAction("/StoreServer/Store/SettingDefaultBook", requestParams);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return responseData;
	}
	
	/**
     * 数据处理
     */
    @Override
    protected void handleResult(String responseData) {
    	super.handleResult(responseData);
    	if(responseData == null){
    		sendMessage(0, null, 0, 0);
       }else{
           try {
               JSONObject root = new JSONObject(responseData);
               // A reply without ResultCode makes getString throw, which sends 0.
               String codeId = root.getString("ResultCode");
               if(codeId.equals("1000")){
                   sendMessage(196, responseData, 0, 0);
               }else{
            	   sendMessage(197, responseData, 0, 0);
               }
           } catch (Exception e) {
        	   sendMessage(0, null, 0, 0);
           }
       }    	
    }
}
