/*
 * Requests a task list from the GainUnReceiveTaskList action with an empty parameter map, so any
 * arguments are ignored. handleResult forwards any non-null response as 274 and sends 0 with no
 * payload when the post failed.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class GetUnReceiveTaskListTask extends ApiTask {

    public GetUnReceiveTaskListTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result= HttpUtil.postToAction("/TaskPush/Task/GainUnReceiveTaskList", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        if(result==null){
            sendMessage(0,null,0,0);

        }else {
            try{
                // As in the other task-push fetches, the try guards only sendMessage, and the text
                // reaches the receiver unparsed.
                sendMessage(274,result,0,0);
            }catch (Exception e){
                sendMessage(0,null,0,0);

            }
        }
    }
}
