/*
 * Handles result messages for the address add/edit screen on the UI thread. If a message has an
 * obj, it is parsed into a JSON object first, and then msg.what picks the branch. Code 0 reports a
 * timeout and cancels the save, 192 reports success and finishes with RESULT_OK, and 193 reports
 * failure and keeps the screen open. Any exception, including a bad obj, takes the timeout path.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class AddressResultHandler extends Handler {
	final AddAddressActivity activity;

	AddressResultHandler(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		// json stays null when msg.obj is null, so the success branch then returns an empty
		// address string.
		JSONObject json = null;
		try {
			if (msg.obj != null) {
				json = new JSONObject(msg.obj.toString());
			}

			switch (msg.what) {
			case 0:
				LoadingManager.dismiss();
				Toast.makeText(this.activity.context,
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				this.activity.cancelSave();
				
				break;
			case 192:
				LoadingManager.dismiss();
				// saveTask is cleared only in the 192 and 193 branches; the timeout and exception
				// paths call cancelSave instead.
				this.activity.saveTask = null;
				if (this.activity.isEdit) {
					Toast.makeText(this.activity.context,
							activity.getString(R.string.book_edit_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this.activity.context,
							activity.getString(R.string.book_add_succuss),
							Toast.LENGTH_SHORT).show();
				}
				Intent intent = new Intent();
				this.activity.setResult(Activity.RESULT_OK, intent);

				String pageFrom = this.activity.intent
						.getStringExtra("page_from");
				// The address JSON is put on the result only when the caller passed page_from
				// "CommitOrder".
				if (pageFrom.equals("CommitOrder")) {
					intent.putExtra("address",
							json == null ? "" : json.toString());
				}

				this.activity.finish();
				break;

			case 193:
				LoadingManager.dismiss();
				this.activity.saveTask = null;
				if (this.activity.isEdit) {
					Toast.makeText(this.activity.context,
							activity.getString(R.string.book_edit_fail),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this.activity.context,
							activity.getString(R.string.book_add_fail),
							Toast.LENGTH_SHORT).show();
				}
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.activity.context,
					activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
			
			this.activity.cancelSave();
		}
	}
}
