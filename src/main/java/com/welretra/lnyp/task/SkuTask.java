package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a cart addition and reports 206 when ResultCode is "1000", 207 for any other code, and 0
 * when there is no usable reply.
 */
public class SkuTask extends ApiTask {

    /**
     * context and handler are ApiTask fields; results reach handler through sendMessage.
     */
    public SkuTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            Map<String, Object> querys = new HashMap<>();
            // The five params are positional: product id, sku id, store id, return-list flag, then
            // quantity. Fewer than five throws, which the catch turns into a null result.
            querys.put("productId", params[0]);
            querys.put("skuid", params[1]);
            querys.put("storeId", params[2]);
            querys.put("isReturnDataList", params[3]);
            querys.put("Num", params[4]);
            // Each value is posted as the string it came in as, quantity included.
            result = HttpUtil.postToAction("/ProductServer/ShopCart/AddToShopCart", querys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                JSONObject resultJson = new JSONObject(result);
                // getString throws if ResultCode is absent, so a reply without it is reported as
                // 0, the same as no reply.
                String status = resultJson.getString("ResultCode");
                // Only the exact code "1000" counts as success.
                if(status.equals("1000")){
                    sendMessage(206, result, 0, 0);
                }else{
                    // Any other code reports 207 with the raw reply attached.
                    sendMessage(207, result, 0, 0);
                }
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }
}
