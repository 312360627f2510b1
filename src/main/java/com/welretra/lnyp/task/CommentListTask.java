/*
 * Fetches one page of comments, sending the page index, page size, phone and verification code as
 * given, and forwards the raw reply unparsed. A null result, from a failed call or a caught
 * exception, becomes message 0; anything else becomes 234.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取评论列表
 */
public class CommentListTask extends ApiTask {
    public CommentListTask(Context context, Handler handler) {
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
            // Four positional arguments are required. Fewer throw ArrayIndexOutOfBoundsException,
            // which the catch turns into a null reply.
            requestParams.put("pageindex", params[0]);
            requestParams.put("pagesize", params[1]);
            requestParams.put("phone", params[2]);
            requestParams.put("vericode", params[3]);

            responseData = HttpUtil.postToAction("/WishingWallServer/Wish/GetCommentListByPage",
                    requestParams);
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
        try {
            if (responseData == null) {
                sendMessage(0, null, 0, 0);
            } else {
                sendMessage(234, responseData, 0, 0);
            }
        } catch (Exception e) {
            sendMessage(0, null, 0, 0);
        }
    }
}
