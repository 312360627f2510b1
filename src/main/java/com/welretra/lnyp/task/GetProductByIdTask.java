/*
 * Fetches one product through GetProductById, sending params[0] as id and a fixed shareid of "0".
 * It also sends params[2] as productfrom and params[3] as fromid when they are non-null.
 * handleResult forwards any non-null response as 122 and sends 0 otherwise.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetProductByIdTask extends ApiTask {
    public GetProductByIdTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result=null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", params[0]);
            map.put("shareid", "0");
            // params[1] is never read, but indexes 2 and 3 are, so callers must pass at least four
            // values. With fewer, the index error is caught and the task reports 0.
            if(params[2]!=null){
                map.put("productfrom", params[2]);
            }
            if(params[3]!=null){
                map.put("fromid", params[3]);
            }
            result = HttpUtil.postToAction("/ProductServer/Product/GetProductById", map);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        if(result==null){
            sendMessage(0, null,0,0);
        }else {
            sendMessage(122, result,0,0);

        }
    }


}
