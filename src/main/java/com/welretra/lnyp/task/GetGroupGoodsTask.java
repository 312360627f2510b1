/*
 * Requests group goods from the GainGroupGoods action with an empty parameter map; exceptions are
 * logged and leave the result null. handleResult sends 240 when the response parses as JSON with
 * ResultCode "1000" and 241 for any other code. It sends 0 with no payload for a null response or
 * one that fails to parse or lacks ResultCode.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

public class GetGroupGoodsTask extends ApiTask {

    public GetGroupGoodsTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result= HttpUtil.postToAction("/GroupServer/Group/GainGroupGoods",map);

        } catch (Exception e) {
            Log.e("GetGroupGoodsTask",e.toString());
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if(result==null){
            sendMessage(0, null, 0,0);
        }else {
            try {
                JSONObject jo = new JSONObject(result);
                // A code other than "1000" still delivers the full response text with 241, so the
                // receiver can read the server's reply.
                if("1000".equals(jo.getString("ResultCode"))){
                    sendMessage(240, result, 0,0);
                }else {

                    sendMessage(241, result, 0,0);
                }
            }catch (Exception e){
                sendMessage(0, null, 0,0);
            }
        }
    }
}
