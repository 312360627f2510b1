/*
 * Handles area-list messages for AreaPickerDialog on this handler's thread. Message 194 dismisses
 * loading, clears requestTask and passes the JSON to parseAreas. Message 195 dismisses loading,
 * clears requestTask and shows a failure toast. Message 0 shows a timeout toast and cancels the
 * task. Any exception shows the timeout toast and cancels.
 */
package com.welretra.lnyp.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;

import org.json.JSONObject;

class ResponseHandler2 extends Handler {

	final AreaPickerDialog dialog;

	ResponseHandler2(AreaPickerDialog areaPickerDialog) {

		this.dialog = areaPickerDialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		JSONObject jo = null;

		try {
			if (msg.obj != null) {
				// An obj that is not valid JSON throws here, before the switch, so such a message
				// ends in the catch whatever its what value.
				jo = new JSONObject(msg.obj.toString());
			}

			switch (msg.what) {
			case 194:// 获取地区列表
				LoadingManager.dismiss();
				this.dialog.requestTask = null;
				this.dialog.parseAreas(jo);
				break;
			case 195:
				LoadingManager.dismiss();
				this.dialog.requestTask = null;
				Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.get_book_list_fail), Toast.LENGTH_SHORT).show();
				break;
			case 0:
				LoadingManager.dismiss();
				Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				this.dialog.cancelTask();
				return;
			default:
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();

			this.dialog.cancelTask();
			return;
		}
	}

}
