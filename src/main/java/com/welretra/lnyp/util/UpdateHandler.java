package com.welretra.lnyp.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends CheckVersionTask results back to the UpdateChecker on the handler's thread.
 */
class UpdateHandler extends Handler {

	final UpdateChecker owner;

	UpdateHandler(UpdateChecker checker) {
		owner = checker;
	}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		// The loading indicator is dismissed for every message, whatever its code.
		LoadingManager.dismiss();
		try {
			if (msg.obj != null) {
				System.out.println("update return content ="
						+ msg.obj.toString());
				// This line only validates the body. A non-JSON body throws JSONException and
				// skips the switch entirely.
				new JSONObject(msg.obj.toString());
			}
			// message codes posted by CheckVersionTask
			switch (msg.what) {
			case 155:
				owner.cancelCheck();
				break;
			case 64:
				owner.handleResponse(msg);
				break;
			default:
				// 0: the check failed, which tells nothing of the version; a check the user asked for says so
				if (owner.manualCheck) {
					Toast.makeText(owner.context, R.string.common_network_timeout, Toast.LENGTH_SHORT).show();
				}
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
