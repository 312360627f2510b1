/*
 * Fetches one task by posting the first argument as taskId to GainTaskByTaskId. handleResult
 * forwards any non-null response as 270 without parsing it and sends 0 otherwise.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetTaskByIdTask extends ApiTask {

    public GetTaskByIdTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;

        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // A missing first argument throws inside the try, so the result stays null and the
            // task reports 0.
            map.put("taskId",params[0]);
            result= HttpUtil.postToAction("/TaskPush/Task/GainTaskByTaskId", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void handleResult(String result) {
        if (result == null) {
            sendMessage(0, null,0,0);

        } else {
            try {
                sendMessage(270,result,0,0);
            } catch (Exception e) {

                sendMessage(0, null,0,0);
            }
        }
    }
}
