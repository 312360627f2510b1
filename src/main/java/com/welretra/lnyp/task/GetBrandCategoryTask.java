/*
 * Fetches brand categories from the product GetBrandCategory action with no request parameters.
 * handleResult does no JSON check: it forwards any non-null response as message 70, and it sends 0
 * with no payload when the post failed.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetBrandCategoryTask extends ApiTask{


    public GetBrandCategoryTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result=null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result = HttpUtil.postToAction("/ProductServer/Product/GetBrandCategory", map);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if (result == null) {
            sendMessage(0, null,0,0);
        } else {
            // A response that carries an error ResultCode or invalid JSON still arrives here as
            // 70, so the receiver must check it.
            sendMessage(70, result,0,0);

        }
    }
}
