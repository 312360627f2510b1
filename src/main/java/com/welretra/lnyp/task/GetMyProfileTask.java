/*
 * Fetches the profile from the GainMyProfileV4 action, sending the first argument as id only when
 * one is given. Any exception is swallowed, which leaves the result null. handleResult forwards
 * any non-null response as 95 and sends 0 with no payload otherwise.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/**
 * 获取我的账户信息
 */
public class GetMyProfileTask extends ApiTask {

    public GetMyProfileTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The guard lets callers pass no arguments, or a null array, without an index error;
            // the request then goes out with an empty map.
            if(params!=null&&params.length>0){
                map.put("id",params[0]);
            }
            result = HttpUtil.postToAction("/StoreServer/StoreMasterInfo/GainMyProfileV4", map);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if(result==null){
            sendMessage(0, null, 0,0);
        }else {
            sendMessage(95, result, 0,0);
        }
    }



}
