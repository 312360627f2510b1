/*
 * Requests the payment list from the pay server's GainPaymentList action with no parameters.
 * Failures are printed and logged under "wh", leaving the result null. handleResult logs the
 * response at debug level, then sends 305 for ResultCode "1000" and 306 for any other code. It
 * sends 0 with no payload for a null, unparsable or code-less response.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class GetPaymentListTask extends ApiTask {

    public GetPaymentListTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result = HttpUtil.postToAction("/PayServer/Pay/GainPaymentList", map);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("wh","获取地址fail:" + e.toString());
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        Log.d("GetPaymentListTask","result = "+ result);
        if (result == null) {
            sendMessage(0, null,0,0);

        } else {
            try {
                JSONObject jo = new JSONObject(result);
                if (jo.getString("ResultCode").equals("1000")) {
                    sendMessage(305, result,0,0);
                } else {

                    // 306 still carries the full text, so the server's reply reaches the receiver.
                    sendMessage(306, result,0,0);
                }
            } catch (Exception e) {
                sendMessage(0, null,0,0);
            }
        }
    }
}
