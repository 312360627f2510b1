/*
 * Fetches the integral list from the GainIntegralList action with no parameters, swallowing any
 * exception so that a failure shows as a null result. handleResult builds its own Message on the
 * inherited handler: what is 60 for any non-null response and 61 for null, and obj carries the
 * response either way.
 */
package com.welretra.lnyp.task;

import android.os.Message;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

//点铺积分展示

public class GetIntegralListTask extends ApiTask{



    @Override
    protected String fetchInBackground(String... params) {
        String result=null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result = HttpUtil.postToAction("/ProductServer/Integral/GainIntegralList", map);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        Message message = handler.obtainMessage();
        if (result == null) {
            message.what = 61;
        } else {
            message.what = 60;
        }
        message.obj = result;
        message.arg1=0;
        message.arg2=0;
        handler.sendMessageDelayed(message, 0);
    }
}
