/*
 * Uploads the first argument, sent under the key "photos", to the store's AddPersonalImage action
 * and reports the outcome through the inherited sendMessage. fetchInBackground returns the raw
 * response text, or null when building or posting the request throws. handleResult sends 284 with
 * the text when it parses as JSON whose ResultCode is "1000", 285 with the text for any other
 * ResultCode, and 0 with no payload otherwise.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class AddPersonalImageTask extends ApiTask{

    public AddPersonalImageTask(Context context,Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("photos", params[0]);
            result = HttpUtil.postToAction("/StoreServer/Store/AddPersonalImage", map);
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
                // A response with no ResultCode key makes getString throw, so it ends in the catch
                // below and sends 0 rather than 285.
                if(jo.getString("ResultCode").equals("1000")) {

                    sendMessage(284, result, 0,0);

                }else {

                    sendMessage(285, result, 0,0);
                }
            } catch (Exception e) {
                sendMessage(0, null, 0,0);

            }
        }
    }

}
