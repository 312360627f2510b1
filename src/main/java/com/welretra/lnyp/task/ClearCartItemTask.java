package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Removes one product from the cart by params[0] (productid). Replies with ResultCode "1000" give
 * 200, other codes 201, and no reply or unparsable JSON gives 0.
 */
public class ClearCartItemTask extends ApiTask {

    public ClearCartItemTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            Map<String, Object> querys = new HashMap<String, Object>();
            querys.put("productid", params[0]);
            result = HttpUtil.postToAction("/ProductServer/ShopCart/ClearShopCartByProductId", querys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        // The super call runs before this task sends its own message.
        super.handleResult(result);
        if (result == null) {
            sendMessage(0,null,0,0);
        } else {
            try {
                JSONObject resultJson = new JSONObject(result);
                String status = resultJson.getString("ResultCode");
                if(status.equals("1000")){
                    sendMessage(200,result,0,0);
                }else{
                    sendMessage(201,result,0,0);
                }
            } catch (Exception e) {
                sendMessage(0,null,0,0);
            }
        }
    }
}
