/*
 * Posts the first two arguments as showself and showref to the product GetCategory action. Unlike
 * the other tasks here, it keeps the context and handler in its own fields and builds the Message
 * itself instead of calling sendMessage. The message's what is 72 when the response parses with
 * ResultCode "1000" and 73 in every other case, including a null response. Its obj always holds
 * the raw response.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class GetCategoryTask extends ApiTask{

    Context context5=null;
    Handler handler3=null;

    public GetCategoryTask(Context context,Handler handler) {
        this.context5=context;
        this.handler3=handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result=null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("showself", params[0]);
            // Both params[0] and params[1] are read, so fewer than two arguments throw inside the
            // try and end as a 73 message with a null obj.
            map.put("showref", params[1]);

            result = HttpUtil.postToAction("/ProductServer/Product/GetCategory", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        Message message = handler3.obtainMessage();
        if (result == null) {
            message.what = 73;
        } else {
            try {
                JSONObject jo = new JSONObject(result);
                if (jo.getString("ResultCode").equals("1000")) {
                    message.what = 72;
                } else {
                    message.what = 73;
                }
            } catch (Exception e) {
                message.what = 73;

            }
        }
        message.obj = result;
        message.arg1=0;
        message.arg2=0;
        // A delay of 0 makes this behave the same as sendMessage.
        handler3.sendMessageDelayed(message, 0);
    }

}
