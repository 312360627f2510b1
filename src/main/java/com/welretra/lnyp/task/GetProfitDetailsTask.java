/*
 * Pages through the store's profit details from MyProfitDetails, 300 rows per request, optionally
 * filtered by the month in the second argument. fetchInBackground records the requested page in
 * pageIndex, and handleResult reads that field to choose the message. It sends 101 for the first
 * page, 102 for any later page, and 0 when there is no response.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetProfitDetailsTask extends ApiTask {

    private final int PAGE_SIZE = 300;
    int pageIndex = 1;// 分页读取读取至第几页

    public GetProfitDetailsTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Both params[0] and params[1] are read, so two values are needed even when either is
            // null. With a null page, no pageindex is sent and pageIndex keeps its previous value,
            // 1 on a fresh instance.
            if (params[0] != null) {
                map.put("pageindex", params[0]);
                // For example, "1" leads to 101 and "2" to 102. A non-numeric value throws after
                // the map entry is added, so the post is skipped, result stays null and the code
                // is 0.
                pageIndex = Integer.parseInt(params[0]);
            }
            if(params[1] != null ){
                map.put("month", params[1]);
            }
            map.put("pagesize", PAGE_SIZE);
            result = HttpUtil
                    .postToAction("/StoreServer/Store/MyProfitDetails", map);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        System.out.println("result="+result);
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            if (pageIndex == 1) {
                sendMessage(101, result, 0, 0);
            } else {
                sendMessage(102, result, 0, 0);
            }
        }
    }
}
