/*
 * Handles reset-password task results: it closes the loading indicator, parses msg.obj as JSON
 * when present, and branches on msg.what. Code 0 and malformed JSON cancel the task with a timeout
 * toast, code 155 only cancels, and code 42 shows the server message and, on success, moves to
 * login.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPwdResponseHandler extends Handler {

    final ResetPwdActivity activity;

    ResetPwdResponseHandler(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingManager.dismiss();
        try {
            JSONObject json = null;
            if (msg.obj != null) {
                json = new JSONObject(msg.obj.toString());
            }
            switch (msg.what) {
            case 0:
                activity.cancelResetPwdTask();
                Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                break;
            case 42:
                // Only the reference is cleared here, unlike the other branches which call
                // cancelResetPwdTask; code 42 expects a payload.
                activity.resetPwdTask = null;
                activity.showMessage(json);
                if (json.getInt("ResultCode") == 1000) {
                    // On ResultCode 1000, opens LoginActivity with the isforgetPwd flag and the
                    // phone number, then finishes so Back does not return here.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isforgetPwd", true);
                    intent.putExtra("phoneNum", activity.phone);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 155:
                activity.cancelResetPwdTask();
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            activity.cancelResetPwdTask();
        }
    }
}
