/*
 * Handles results of the register screen's network tasks. Each message first closes the loading
 * indicator, then msg.obj, when present, is parsed as JSON and msg.what picks the reaction: toasts
 * for timeouts and server messages, initImageLoader, login, revealing the code-entry views, or a
 * hand-off to LoginHelper. Every listed code calls cancelTasks, and a JSONException shows the
 * timeout toast and cancels too.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends Handler {

    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dismissed before parsing so the indicator closes even when the payload is malformed or
        // the code matches no case.
        LoadingManager.dismiss();
        try {
            // Stays null when no payload arrives; codes 5, 216, 316, 69 and 68 read fields from it
            // and so expect a payload.
            JSONObject responseObj = null;
            if (msg.obj != null) {
                responseObj = new JSONObject(msg.obj.toString());
            }
            switch (msg.what) {
            case 155:
                activity.cancelTasks();
                break;
            case 0:
                activity.cancelTasks();
                Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                break;
            case 315:
                activity.cancelTasks();
                Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                activity.cancelTasks();
                Toast.makeText(activity.context, responseObj.getString("Message"), Toast.LENGTH_SHORT).show();
                // Only ResultCode 1000 goes on to initImageLoader; the server's Message is shown
                // in any case.
                if (responseObj.getInt("ResultCode") == 1000) {
                    activity.initImageLoader();
                }
                break;
            // Same pattern as code 5, but ResultCode 1000 leads to login instead.
            case 216:
                activity.cancelTasks();
                Toast.makeText(activity.context, responseObj.getString("Message"), Toast.LENGTH_SHORT).show();
                if (responseObj.getInt("ResultCode") == 1000) {
                    activity.login();
                }
                break;
            case 316:
                // On ResultCode 1000 the code-entry layout and sent tips appear while the no-code
                // tips and voice-code view hide; any other result only shows the Message, and
                // cancelTasks runs after both paths.
                if (responseObj.getInt("ResultCode") == 1000) {
                    activity.initImageLoader();
                    activity.validCodeLayout.setVisibility(View.VISIBLE);
                    activity.noValidCodeTips.setVisibility(View.GONE);
                    activity.voiceCodeView.setVisibility(View.GONE);
                    activity.validCodeSentTips.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity.context, responseObj.getString("Message"), Toast.LENGTH_SHORT).show();
                }
                activity.cancelTasks();
                break;
            case 69:
                activity.cancelTasks();
                Toast.makeText(activity.context, responseObj.getString("Message"), Toast.LENGTH_SHORT).show();
                break;
            case 68:
                activity.cancelTasks();
                // The agreed flag picks the next step, enterFillShopperInfo when set and
                // storeShopAndOpenMain when not, both given the response, registered phone and
                // password.
                if (activity.agreed) {
                    LoginHelper.enterFillShopperInfo(activity.context, responseObj, activity.regPhone, activity.password);
                } else {
                    LoginHelper.storeShopAndOpenMain(activity.context, responseObj, activity.regPhone, activity.password);
                }
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            activity.cancelTasks();
        }
    }
}
