/*
 * Receives the results of address requests for ManageAddressActivity as Messages: what selects the
 * case, and obj, if present, is parsed as JSON first. Each result case dismisses the loading
 * dialog and clears the task field it belongs to, so that field can be set again: loadTask for
 * listing, submitTask for deleting and extraTask for setting a default. A successful delete also
 * clears loadTask, sets deleted and fetches the list again. A successful default change closes the
 * activity.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

/**
 * 处理地址相关消息的Handler
 */
class AddressHandler extends Handler {
	final ManageAddressActivity activity;

	AddressHandler(ManageAddressActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		JSONObject root = null;
		// Parsing comes before the switch, so an obj that isn't JSON goes to the catch even for
		// codes that never read root, showing the timeout text and cancelling tasks.
		try {
			if (msg.obj != null)
				root = new JSONObject(msg.obj.toString());
			switch (msg.what) {
			case 188:// 地址列表获取成功
				LoadingManager.dismiss();
				activity.loadTask = null;
				activity.onAddressDataLoaded(root);
				break;
			case 189:// 地址列表获取失败
				LoadingManager.dismiss();
				activity.loadTask = null;
				Toast.makeText(activity.context, activity.getString(R.string.get_book_list_fail), Toast.LENGTH_SHORT).show();
				break;
			case 191:// 删除地址失败
				LoadingManager.dismiss();
				activity.submitTask = null;
				Toast.makeText(activity.context, activity.getString(R.string.book_delete_fail), Toast.LENGTH_SHORT).show();
				break;
			case 190:// 删除地址成功
				LoadingManager.dismiss();
				activity.submitTask = null;
				activity.loadTask = null;
				activity.deleted = true;
				activity.fetchAddresses();
				Toast.makeText(activity.context, activity.getString(R.string.book_delete_seccuss), Toast.LENGTH_SHORT).show();
				break;
			case 197:// 设置默认地址失败
				LoadingManager.dismiss();
				activity.extraTask = null;
				Toast.makeText(activity.context, activity.getString(R.string.book_set_default_fail), Toast.LENGTH_SHORT).show();
				break;
			case 196:// 设置默认地址成功
				LoadingManager.dismiss();
				activity.extraTask = null;
				activity.finish();
				break;
			// The timeout case clears no single field; it calls cancelTasks instead.
			case 0:
				LoadingManager.dismiss();
				Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				activity.cancelTasks();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			activity.cancelTasks();
		}
	}
}
