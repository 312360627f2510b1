/*
 * Handles messages posted to the splash activity on the main thread. It dismisses the loading
 * indicator and parses any payload as JSON, then acts on the message code. Depending on the code,
 * it stores the login result and opens the main screen, shows an error and goes back to login,
 * restarts the splash activity, or moves the guide pager forward. A JSON parse or lookup failure
 * sends the user to the main visit screen instead.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SplashHandler extends Handler {
    final SplashActivity activity;
    SplashHandler(SplashActivity activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {

        try {
            super.handleMessage(msg);
            LoadingManager.dismiss();
            // The payload's text must be a JSON object. Otherwise the JSONException goes to the
            // catch block.
            JSONObject jo = null;

            if (msg.obj != null)
                jo = new JSONObject(msg.obj.toString());

            switch (msg.what) {
                // On code 68, the handler clears the login timeout and the task reference, then
                // passes the JSON to LoginHelper with the stored credentials. It also sets
                // "islogined" in the preferences.
                case 68:
                    activity.cancelLoginTimeout();
                    activity.loginTask = null;

                    LoginHelper.storeShopAndOpenMain(activity, jo, activity.username, activity.password);
                    activity.prefs.putBoolean("islogined", true);

                    break;

                case 69:// 登录失败，显示登录界面

                    activity.cancelLoginTimeout();
                    activity.cancelLoginTask();
                    Toast.makeText(activity.context, jo.getString("Message"), Toast.LENGTH_SHORT).show();
                    activity.goToLogin();
                    break;

                case 0:// 网络连接超时
                    activity.cancelLoginTimeout();
                    Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    activity.cancelLoginTask();
                    activity.goToLogin();
                    break;

                // Works like the timeout case, except that the login timeout is not cancelled.
                case 2000:
                    Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    activity.cancelLoginTask();
                    activity.goToLogin();
                    break;

                case 3000:// 重启
                    Intent intent = new Intent(activity.context, SplashActivity.class);
                    activity.context.startActivity(intent);
                    break;
                case 1000:
                    // Moves the guide pager to page 1. SplashPageChangeListener removes this
                    // pending message once the user leaves page 0.
                    activity.guideViewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.goToMainVisit();
        }
    }
}
