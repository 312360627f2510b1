/*
 * Posts categoryId, brandid, sortid and pageIndex from the first four arguments to
 * GetProductByList, with an optional fifth argument sent as sequence. handleResult forwards any
 * non-null response as 139 and sends 0 otherwise.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetProductListTask extends ApiTask {

    public GetProductListTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result=null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("categoryId", params[0]);
            map.put("brandid", params[1]);
            map.put("sortid", params[2]);
            map.put("pageIndex", params[3]);
            // sequence is added only when there are exactly five arguments and the fifth is
            // non-null; four arguments omit it, and fewer than four throw and the task reports 0.
            // Six arguments would also skip sequence, because the length check is exact.
            if(params.length==5&&params[4]!=null){
                map.put("sequence", params[4]);
            }
            result = HttpUtil.postToAction("/ProductServer/Product/GetProductByList", map);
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

            sendMessage(139, result,0,0);
        }
    }

    
}
