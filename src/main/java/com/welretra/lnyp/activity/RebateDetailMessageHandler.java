/*
 * Handles results posted to RebateDetailActivity's handler, chosen by msg.what. Codes 101 and 102
 * both clear profitTask and pass the raw msg.obj to handleProfitResponse. Code 0 ends a running
 * refresh, steps the page back and shows a timeout toast, and code 155 only cancels the task. An
 * exception is logged, shown as a timeout and cancels the profit task.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class RebateDetailMessageHandler extends Handler {
	final RebateDetailActivity activity;
	
	RebateDetailMessageHandler(RebateDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadingManager.dismiss();
		try {
			switch (msg.what) {
			case 101://查询分润成功   
				activity.profitTask = null;
				activity.handleProfitResponse(msg.obj);

				break;
			case 102:
				activity.profitTask = null;
				activity.handleProfitResponse(msg.obj);

				break;
			case 0:
                // onRefreshComplete is called only while the list is still in the refreshing
                // state.
                if (activity.listView.getState() == State.REFRESHING) {
                    activity.listView.onRefreshComplete();
                }
				activity.profitTask = null;
				// A failed later page rolls pageIndex back, so the next pull-up asks for it again.
				if (activity.pageIndex != 1)
					activity.pageIndex--;
				Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				activity.cancelProfitTask();
				break;
			case 155:
				activity.cancelProfitTask();
				
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();

			activity.cancelProfitTask();
		}

	}
}
