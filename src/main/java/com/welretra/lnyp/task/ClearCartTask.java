package com.welretra.lnyp.task;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Clears the whole cart with an empty request map. It has no constructor that sets context or
 * handler, so those fields must be set elsewhere before sendMessage can deliver.
 */
public class ClearCartTask extends ApiTask {


    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            Map<String, Object> querys = new HashMap<String, Object>();
            result = HttpUtil.postToAction("/ProductServer/ShopCart/ClearShopCart", querys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if (result == null) {
            sendMessage(0,null,0,0);
        } else {
            try {
                JSONObject resultJson = new JSONObject(result);
                String status = resultJson.getString("ResultCode");
                // "1000" gives 202 and other codes 203. A null reply or bad JSON gives 0.
                if(status.equals("1000")){
                    sendMessage(202,result,0,0);
                }else{
                    sendMessage(203,result,0,0);
                }
            } catch (Exception e) {
                sendMessage(0,null,0,0);
            }
        }
    }
}
