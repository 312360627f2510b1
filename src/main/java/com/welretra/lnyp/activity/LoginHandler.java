/*
 * Handles login-related messages for LoginActivity, dismissing the loading dialog first every
 * time.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.LoginHelper;

import org.json.JSONObject;

class LoginHandler extends Handler {
    final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			/* 停止进度动画 */
			LoadingManager.dismiss();

			// msg.obj is parsed as JSON before the switch, so a payload that is not JSON lands in
			// the catch block whatever its code.
			JSONObject jsonResult = null;
			if (msg.obj != null)
				jsonResult = new JSONObject(msg.obj.toString());

			switch (msg.what) {
			case 0: {
				Toast.makeText(activity, activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
                activity.initImageLoader();
				break;
			}

			// The success path hands the parsed result and the activity's stored username and
			// password to LoginHelper.
			case 68: {
				LoginHelper.handleLoginSuccess(activity, jsonResult, activity.username,
						activity.password);
				break;
			}

			// Shows the server's Message text. If obj was null, jsonResult is null and the
			// exception this raises is caught below.
			case 69: {
				Toast.makeText(activity, jsonResult.getString("Message"), Toast.LENGTH_SHORT).show();

				break;
			}

			case 155:
			{
                activity.initImageLoader();
				break;
			}

			default:
				break;
			}
		} catch (Exception e) {
			// Any exception, including a JSON parse error, ends with the same timeout toast and
			// initImageLoader call as code 0.
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT)
					.show();
            activity.initImageLoader();
		}
	}
}
