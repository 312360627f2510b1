/*
 * Fetches the strategies for the task id passed as the first argument to GainStrategyList;
 * exceptions are logged and leave the result null. handleResult sends 272 with any non-null
 * response and 0 otherwise.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetStrategyListTask extends ApiTask {

    public GetStrategyListTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("taskId",params[0]);
            result= HttpUtil.postToAction("/TaskPush/Task/GainStrategyList", map);

        } catch (Exception e) {
            Log.e("GainStrategyListTesk",e.toString());
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {

        if(result==null){
            sendMessage(0,null,0,0);

        }else {
            try{
                // The text is not parsed here; only an exception from sendMessage reaches the
                // catch and turns into 0.
                sendMessage(272,result,0,0);
            }catch (Exception e){
                sendMessage(0,null,0,0);

            }
        }
    }
}
