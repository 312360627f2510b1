/*
 * Each pull raises page by one and starts a new StarStoreTask for that page with the activity's
 * context and handler, replacing the storeTask reference. MoreStarStoreHandler lowers page again
 * if that request times out.
 */
package com.welretra.lnyp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.welretra.lnyp.task.StarStoreTask;

class MoreStarStoreRefreshListener implements OnRefreshListener<GridView> {
	final MoreStarStoreActivity activity;

	MoreStarStoreRefreshListener(MoreStarStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// 滑动刷新，并自动开启任务
		activity.page++;
		activity.storeTask = new StarStoreTask(activity.context, activity.handler, activity.page);
		activity.storeTask.execute();
	}

}
