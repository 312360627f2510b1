/*
 * Posts the first argument as jgid to the product GainJiGouInfo action. handleResult logs the
 * response and, unlike most tasks here, reports failure as 310 instead of 0. Any non-null response
 * goes out as 309 without a ResultCode check.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

//获取机构信息
public class GetJiGouInfoTask  extends ApiTask{



    public GetJiGouInfoTask(Context context,Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> postmap = new HashMap<String, Object>();
            postmap.put("jgid", params[0]);
            result= HttpUtil.postToAction("/ProductServer/Product/GainJiGouInfo", postmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        // The log tag and text name HttpUtil, not this class, so search the logs for that tag.
        Log.i("HttpUtil", "getHttp2 result=" + result);
        if (result == null) {
            sendMessage(310, null, 0,0);
        }else{
            sendMessage(309, result, 0,0);
        }
    }
}
