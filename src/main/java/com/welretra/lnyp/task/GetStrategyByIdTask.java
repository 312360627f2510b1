/*
 * Fetches one strategy by posting the first argument as strategyId to the task-push
 * GainStrategyByStrategyId action. handleResult sends 271 with any non-null response and 0 with no
 * payload otherwise.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetStrategyByIdTask extends ApiTask {

    public GetStrategyByIdTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;

        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("strategyId", params[0]);
            result = HttpUtil.postToAction("/TaskPush/Task/GainStrategyByStrategyId", map);
        } catch (Exception e) {
            e.printStackTrace();


        }

        return result;
    }

    @Override
    protected void handleResult(String result) {
        if (result == null) {
            sendMessage(0, null, 0, 0);

        } else {
            try {
                // The catch covers only a failure thrown by sendMessage itself. The response text
                // is not parsed here, so malformed JSON still goes out as 271.
                sendMessage(271, result, 0, 0);
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);

            }
        }
    }
}
