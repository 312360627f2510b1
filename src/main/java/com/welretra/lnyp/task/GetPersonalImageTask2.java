/*
 * Fetches personal images from the store's GainPersonalImage action with an empty parameter map,
 * ignoring any arguments; exceptions are printed and leave the result null. handleResult sends 288
 * when the response parses with ResultCode "1000" and 289 for another code. It sends 0 with no
 * payload when the response is null, invalid JSON or lacks ResultCode.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class GetPersonalImageTask2  extends ApiTask{

    public GetPersonalImageTask2(Context context,Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result = HttpUtil.postToAction("/StoreServer/Store/GainPersonalImage", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if (result == null) {
            sendMessage(0, null, 0,0);

        } else {
            try {
                JSONObject jo = new JSONObject(result);
                if(jo.getString("ResultCode").equals("1000")) {

                    sendMessage(288, result, 0,0);

                }else {

                    sendMessage(289, result, 0,0);
                }
            } catch (Exception e) {
                sendMessage(0, null, 0,0);

            }
        }
    }
}
