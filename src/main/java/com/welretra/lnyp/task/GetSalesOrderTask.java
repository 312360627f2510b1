/*
 * Fetches sales orders for the date given as the first argument, sent as countdate, from the
 * report server's GainSalesOrder action. handleResult forwards any non-null response as 36 and
 * sends 0 with no payload otherwise. Exceptions are printed and leave the result null.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/**
 * 获取订单列表信息
 */
public class GetSalesOrderTask extends ApiTask {

    public GetSalesOrderTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("countdate", params[0]);
            result =HttpUtil.postToAction("/ReportServer/Report/GainSalesOrder", map);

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

            sendMessage(36, result,0,0);
        }

    }
}
