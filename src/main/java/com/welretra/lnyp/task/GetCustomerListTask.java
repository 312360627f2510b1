/*
 * Loads the store's customer list as a single page of up to 100 entries, since pageIndex and
 * pageSize are fixed at 1 and 100 and nothing here changes them. handleResult logs the response
 * and sends 14 with any non-null text, including an empty one. It sends 0 when the request failed.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetCustomerListTask extends ApiTask {
    private static final String logTag = GetCustomerListTask.class.getName();
    private int pageIndex = 1;// 分页读取读取至第几页
    private int pageSize = 100;// 每页大小


    public GetCustomerListTask(Context context,Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pageindex", pageIndex);
            map.put("pagesize", pageSize);
            result = HttpUtil
                    .postToAction("/StoreServer/Store/GainCustomerList", map);
        } catch (Exception e) {
            e.printStackTrace();
            // an error carrying the empty-list text counts as an empty result
            if (context.getString(R.string.layout_activitycustomer_list).equals(e.getMessage())) {
                // The empty string is non-null, so handleResult reports it as 14 with an empty
                // payload instead of the failure code 0.
                result = "";
            }

        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        Log.i(logTag, "result = " + result);
        if (result == null) {
            sendMessage(0, null, 0, 0);

        } else {
            sendMessage(14, result, 0, 0);

        }
    }

}
