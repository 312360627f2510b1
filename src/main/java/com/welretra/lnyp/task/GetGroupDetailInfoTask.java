/*
 * Fetches a group's details by posting the first argument as group_guid to the GainGroupDetailInfo
 * action. handleResult logs the response, then sends 248 when its JSON ResultCode is "1000" and
 * 249 for any other code. It sends 0 with no payload for a null, unparsable or code-less response.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class GetGroupDetailInfoTask extends ApiTask {

    public GetGroupDetailInfoTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("group_guid", params[0]);
            result= HttpUtil.postToAction("/GroupServer/Group/GainGroupDetailInfo",map);

        } catch (Exception e) {
            // The exception is only logged; result stays null and handleResult turns that into
            // code 0.
            Log.e("GetGroupDetailInfoTask",e.toString());
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        Log.i("GetGroupDetailInfoTask","result="+result);
        if(result==null){
            sendMessage(0, null, 0,0);
        }else {
            try {
                JSONObject jo = new JSONObject(result);
                if("1000".equals(jo.getString("ResultCode"))){
                    sendMessage(248, result, 0,0);
                }else {

                    sendMessage(249, result, 0,0);
                }
            }catch (Exception e){
                sendMessage(0, null, 0,0);
            }
        }
    }
}
