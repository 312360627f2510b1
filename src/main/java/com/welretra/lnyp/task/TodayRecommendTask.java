/*
 * Fetches today's recommended products without request parameters and forwards the reply unparsed:
 * 103 when present, 0 when null.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取今日推荐商品
 */
public class TodayRecommendTask extends ApiTask {
    public TodayRecommendTask(Context context, Handler handler) {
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
            // Arguments passed by the caller are ignored, and the map is sent empty.
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            responseData = HttpUtil.postToAction("/ProductServer/Product/TodayRecommed", requestParams);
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
        if (responseData == null) {
            sendMessage(0, null, 0, 0);
        } else {
            sendMessage(103, responseData, 0, 0);
        }
    }
}
