/*
 * Turns results posted to ActLogistics's handler into UI updates, chosen by msg.what. Code 262
 * passes the response text to handleResponse, and codes 263 and 0 show failure toasts. Each
 * message, whether it succeeds, matches no case or throws, ends in the finally block, which
 * completes the list refresh and calls cancelLoad.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.ToastUtil;

class LogisticsMessageHandler extends Handler {
	final ActLogistics activity;

	LogisticsMessageHandler(ActLogistics activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		try {
			// The loading indicator is dismissed before the switch, so codes without a case also
			// close it.
			LoadingManager.dismiss();

			switch (msg.what) {

			case 262:// 查询卖货成功
				activity.handleResponse(msg.obj.toString());

				break;
		
			case 263:// 查询卖货失败
				ToastUtil.show(activity, activity.getString(R.string.get_sell));
	
				break;
			case 0:// 网络失败
				// A failed later page steps pageIndex back, so the next pull asks for it again.
				if (activity.pageIndex > 1)
					activity.pageIndex--;
				Toast.makeText(activity.context,
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();

				break;
			default:
				break;
			}

		} catch (Exception e) {

			// An exception here, for example a null msg.obj on code 262, is shown to the user as a
			// network timeout.
			ToastUtil.show(activity,
					activity.getString(R.string.common_network_timeout));

		} finally {
			activity.listView.onRefreshComplete();

			activity.cancelLoad();

		}

	}
}
