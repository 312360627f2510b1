/*
 * Drives the password change for ModifyPwdActivity in two steps: a change result (43) and then a
 * login with the new password whose result arrives as 68. The loading dialog is dismissed before
 * every message. On ResultCode 1000, code 43 saves the new password in prefs before calling login;
 * every failure path calls cancelTasks. JSON errors show the timeout text and cancel tasks as
 * well.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.LoginHelper;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码的Handler
 */
class ModifyPwdHandler extends Handler {
	final ModifyPwdActivity activity;

	ModifyPwdHandler(ModifyPwdActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadingManager.dismiss();
		try {
			JSONObject root = null;
			// The reply "anyType{}" is treated the same as no body, leaving root null.
			if (msg.obj != null && !msg.obj.equals("anyType{}"))
				root = new JSONObject(msg.obj.toString());
			Log.i("fish", "msg.what=" + msg.what);
			switch (msg.what) {
			// root may be null here; an empty response is then treated as a failed change.
			case 43:// 修改密码结果
				activity.submitTask = null;
				if (root == null) {
					activity.cancelTasks();
					Toast.makeText(activity, activity.getString(R.string.RegActivity_modify_password_fail), Toast.LENGTH_SHORT).show();
					break;
				}
				activity.showResult(root);
				int code = root.getInt("ResultCode");
				if (code == 1000) {
					// The key is stored exactly as " password", leading space included, so any
					// reader must use the same string.
					PrefsHelper.getInstance(activity).putString(" password", activity.newPassword);
					activity.login();
				} else {
					activity.cancelTasks();
				}
				break;
			case 68:// 登录结果
				activity.cancelTasks();
				// Login with the new password finished; tasks are cancelled, the main screen below
				// closes and stored shop data opens a new one.
				activity.sendBroadcast(new Intent(LoginHelper.loginPackage));
				LoginHelper.storeShopAndOpenMain(activity.context, root, activity.username, activity.newPassword);
				break;
			// Only cancels tasks; no text is shown.
			case 155:
				activity.cancelTasks();
				break;
			case 0:
				activity.cancelTasks();
				Toast.makeText(activity, activity.getString(R.string.RegActivity_modify_password_fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			activity.cancelTasks();
		}
	}
}
