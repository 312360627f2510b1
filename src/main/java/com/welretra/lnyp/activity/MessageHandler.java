/*
 * Handles message-list results for MessageActivity. The loading dialog is dismissed first for
 * every message, then obj, when present, is parsed. Load results clear loadTask and end any
 * running refresh. A delete result clears deleteTask, and on ResultCode 1000 it shows the server's
 * text and reloads. Codes 0 and 155 call initImageLoader, and 0 also shows the timeout text.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class MessageHandler extends Handler {
	final MessageActivity activity;

	MessageHandler(MessageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {

		JSONObject root = null;

		LoadingManager.dismiss();

		try {
			if (null != msg.obj) {

				root = new JSONObject(msg.obj.toString());

				// getString throws when "Message" is absent, and the empty catch below then drops
				// the whole message, so no case runs.
				String s = root.getString("Message");
			}
			switch (msg.what) {
			case 2262:// 获取数据成功
				activity.loadTask = null;

				if (activity.messageList.isRefreshing()) {
					activity.messageList.onRefreshComplete();
				}

				activity.onMessagesLoaded(root);
				break;

			case 2263:// 获取数据失败
				activity.loadTask = null;

				if (activity.messageList.isRefreshing()) {
					activity.messageList.onRefreshComplete();
				}
				Toast.makeText(activity, root.getString("Message"), Toast.LENGTH_SHORT).show();

				break;
			case 2268:// 删除成功
				activity.deleteTask = null;
				int deleteCode = root.getInt("ResultCode");
				// Only ResultCode 1000 counts as a successful delete; any other code just clears
				// deleteTask and shows nothing.
				if (deleteCode == 1000) {
					Toast.makeText(activity, root.getString("Message"), Toast.LENGTH_SHORT).show();

					activity.loadMessages();
				}
				break;
			case 2269:// 删除失败
				activity.deleteTask = null;

				break;
			case 0:// TIME_OUT
				Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				activity.initImageLoader();
				break;
			case 155:
				activity.initImageLoader();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}

	}
}
