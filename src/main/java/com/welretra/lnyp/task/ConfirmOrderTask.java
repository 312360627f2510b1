package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses the same codes 208 and 209 as ConfirmPaymentTask, so a handler shared by both cannot tell
 * which of the two replied.
 */
public class ConfirmOrderTask extends ApiTask {
    public ConfirmOrderTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            Map<String, Object> querys = new HashMap<String, Object>();
            // params[0] is sent unchanged as orderdata; this task does not build or check it.
            querys.put("orderdata", params[0]);
            result = HttpUtil.postToAction("/OrderServer/Order/ConfirmBuyOrder", querys);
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
