package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Confirms a payment from the pay flow number and payment method. It reports 208 on ResultCode
 * "1000" and 209 otherwise.
 */
public class ConfirmPaymentTask extends ApiTask {
    public ConfirmPaymentTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            Map<String, Object> querys = new HashMap<String, Object>();
            querys.put("payFlowNo", params[0]);
            querys.put("payment", params[1]);
            result = HttpUtil.postToAction("/OrderServer/Order/ConfirmPayOrder", querys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        if (result == null) {
            sendMessage(0,null,0,0);
        } else {
            try {
                JSONObject resultJson = new JSONObject(result);
                // Throws when ResultCode is missing, so that case ends up as 0 rather than 209.
                String status = resultJson.getString("ResultCode");
                if(status.equals("1000")){
                    sendMessage(208,result,0,0);
                }else{
                    sendMessage(209,result,0,0);
                }
            } catch (Exception e) {
                sendMessage(0,null,0,0);
            }
        }
    }
}
