/*
 * Posts a product list query to GetProductByList. Category, brand, sort, page and jgid are taken
 * in that order from the first five arguments, plus an optional sequence. handleResult forwards
 * any non-null response as 139 and sends 0 otherwise, the same codes the plain product list task
 * uses.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetProductListBySequenceTask extends ApiTask {


    public GetProductListBySequenceTask(Context context,Handler handler) {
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
            map.put("jgid", params[4]);
            // sequence is sent only when exactly six arguments are given and the sixth is
            // non-null. Five arguments omit it, and fewer than five throw inside the try, which
            // leaves the result null.
            if(params.length==6&&params[5]!=null){
                map.put("sequence", params[5]);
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
