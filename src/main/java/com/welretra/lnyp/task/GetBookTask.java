/*
 * Asks the store's GainBook action for its data with an empty parameter map, so any arguments are
 * ignored. Failures are printed and logged under the tag "wh" and leave the result null.
 * handleResult sends 188 when the response parses with ResultCode "1000", 189 for another code,
 * and 0 with no payload for a null, non-JSON or code-less response.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class GetBookTask extends ApiTask {

    public GetBookTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result = HttpUtil.postToAction("/StoreServer/Store/GainBook", map);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("wh", "获取地址fail:" + e.toString());
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if (result == null) {
            sendMessage(0, null,0,0);

        } else {
            try {
                JSONObject jo = new JSONObject(result);
                if (jo.getString("ResultCode").equals("1000")) {

                    sendMessage(188, result,0,0);
                } else {

                    sendMessage(189, result,0,0);
                }
            } catch (Exception e) {
                sendMessage(0, null,0,0);

            }
        }
    }
}
