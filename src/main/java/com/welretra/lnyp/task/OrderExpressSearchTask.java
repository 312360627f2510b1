/*
 * Searches the buyer's order shipments by key and search type, one page at a time, and hands the
 * raw reply to the handler. No JSON is read here: null becomes message 0 and any other reply
 * becomes 262.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取快递查询数据
 */
public class OrderExpressSearchTask extends ApiTask {
    public OrderExpressSearchTask(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    /**
     * 执行网络请求
     */
    @Override
    protected String fetchInBackground(String... params) {
        String responseData = null;
        try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            // The four values are read by position. A missing argument throws inside the try and
            // produces a null reply.
            requestParams.put("pageindex",params[0]);
            requestParams.put("pagesize",params[1]);
            requestParams.put("Key",params[2]);
            requestParams.put("searchtype",params[3]);

            responseData = HttpUtil.postToAction("/OrderServer/Order/SearchBuyerOrderExpress", requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * 处理返回结果
     */
    @Override
    protected void handleResult(String responseData) {
        super.handleResult(responseData);
        if (responseData == null) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                sendMessage(262, responseData, 0, 0);
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }
}
