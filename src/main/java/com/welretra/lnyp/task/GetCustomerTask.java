/*
 * Fetches one customer by passing the first argument as customerid to the store's GainCustomer
 * action. handleResult forwards any non-null response as 13 without inspecting it. It sends 0 when
 * the post threw or when a missing argument caused an index error inside the try.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetCustomerTask extends ApiTask {

    public GetCustomerTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("customerid", params[0]);
            result = HttpUtil.postToAction("/StoreServer/Store/GainCustomer", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            sendMessage(13, result, 0, 0);
        }
    }
}
