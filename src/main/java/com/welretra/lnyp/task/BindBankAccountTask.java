package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a bank account from seven positional params, the last being the id card number. The reply
 * is forwarded as 292 without being parsed.
 */
public class BindBankAccountTask extends ApiTask {

    public BindBankAccountTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String fetchInBackground(String... params) {
        String result = null;
        try {
            Map<String, Object> querys = new HashMap<String, Object>();
            querys.put("realname", params[0]);
            querys.put("bankaccount", params[1]);
            querys.put("bankname", params[2]);
            querys.put("province", params[3]);
            querys.put("city", params[4]);
            querys.put("area", params[5]);
            querys.put("idcard", params[6]);
            result = HttpUtil.postToAction("/StoreServer/Store/Bandbankaccount", querys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {
        // Only null means failure, so an empty body is still sent as 292.
        if (result == null) {
            sendMessage(0,null,0,0);
        } else {
            sendMessage(292,result,0,0);
        }
    }
}
