/*
 * Fetches a store's information by sending the first argument as storeid to GainStoreInfo. The
 * constructor takes the handler before the context, the reverse of the other tasks here.
 * handleResult sends 272 with any non-null response and 273 with no payload on failure, without
 * inspecting the JSON.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetStoreInfoTask extends ApiTask {


    public GetStoreInfoTask(Handler handler,Context context) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try{
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("storeid",params[0]);
            result= HttpUtil.postToAction("/StoreServer/StoreBackgroundSet/GainStoreInfo", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if(result!=null){
            sendMessage(272, result, 0,0);

        }else {
            sendMessage(273, null, 0,0);
        }
    }
}
