/*
 * Requests group info from the GainMyGroupInfo action with no parameters; exceptions are logged
 * and leave the result null. handleResult logs both the raw text and the parsed JSON, then sends
 * 242 for ResultCode "1000" and 243 for any other code. It sends 0 with no payload when the
 * response is null, unparsable or missing ResultCode.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class GetMyGroupInfoTask extends ApiTask {

    public GetMyGroupInfoTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result= HttpUtil.postToAction("/GroupServer/Group/GainMyGroupInfo",map);

        } catch (Exception e) {
            Log.e("GetMyGroupInfoTask",e.toString());
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        Log.i("GetMyGroupInfoTask","result = "+result);
        if(result==null){
            sendMessage(0, null, 0,0);
        }else {
            try {
                JSONObject jo = new JSONObject(result);
                // This runs after parsing, so the line appears only for valid JSON; a parse
                // failure skips it and sends 0.
                Log.i("GetMyGroupInfoTask","jo = "+ jo.toString());
                if("1000".equals(jo.getString("ResultCode"))){
                    sendMessage(242, result, 0,0);
                }else {
                    sendMessage(243, result, 0,0);
                }
            }catch (Exception e){
                sendMessage(0, null, 0,0);
            }
        }
    }
}
