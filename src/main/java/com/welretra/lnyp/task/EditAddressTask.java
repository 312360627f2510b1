package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Edits a saved address from fourteen positional params; index 0 is the consignee id of the entry
 * being edited.
 */
public class EditAddressTask extends ApiTask {
    public EditAddressTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            Map<String, Object> querys = new HashMap<String, Object>();
            querys.put("consignee_id", params[0]);
            querys.put("pay_username", params[1]);
            querys.put("pay_usertel", params[2]);
            // params[3] must be an integer string. Anything else, including null, makes parseInt
            // throw before the post, so the result is null and 0 is reported. The key spellings
            // isdefult and provice are sent exactly as written.
            querys.put("isdefult", Integer.parseInt(params[3]));
            querys.put("receiveUserName", params[4]);
            querys.put("receiveUserTel", params[5]);
            querys.put("provice", params[6]);
            querys.put("provicecode", params[7]);
            querys.put("city", params[8]);
            querys.put("citycode", params[9]);
            querys.put("deliveryArea", params[10]);
            querys.put("deliveryAreacode", params[11]);
            querys.put("deliveryAddress", params[12]);
            querys.put("deliveryZip", params[13]);
            result = HttpUtil.postToAction("/StoreServer/Store/EditBook", querys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if (result == null) {
            sendMessage(0,null,0,0);
        } else {
            try {
                JSONObject resultJson = new JSONObject(result);
                String status = resultJson.getString("ResultCode");
                // "1000" gives 192 and any other code 193.
                if(status.equals("1000")){
                    sendMessage(192,result,0,0);
                }else{
                    sendMessage(193,result,0,0);
                }
            } catch (Exception e) {
                sendMessage(0,null,0,0);
            }
        }
    }
}
