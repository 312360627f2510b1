/*
 * Main-thread handler for the card screen's API replies. It hides the loading dialog, sends the
 * card list (225) and add results (224) to the activity, and shows a timeout toast for code 0 or
 * any exception.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class CardHandler extends Handler
{
	final CardActivity activity;

	CardHandler(CardActivity activity)
	{
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg)
	{
		try {
			LoadingManager.dismiss();
			switch (msg.what) {
				// 网络等异常
				case 0:
					Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
					break;
				// 卡址列表接口
				case 225:
					activity.handleCardList(msg.obj);
					break;
				// 添加卡地址返回
				case 224:
					activity.handleAddResult(msg.obj);
				default:
					break;
			}
		} catch (Exception e) {
			Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			return;
		} finally {
			// Runs on every path, including the early return, so tasks are cancelled after each
			// message.
			activity.cancelTasks();
		}
	}
}
