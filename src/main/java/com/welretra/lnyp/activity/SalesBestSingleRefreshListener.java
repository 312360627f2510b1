/*
 * On a pull, requests the next page of the activity's goods list for the best-single screen.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.lnyp.task.GetActivityPageTask;

class SalesBestSingleRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SalesBestSingleActivity activity;

	SalesBestSingleRefreshListener(SalesBestSingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// hasNoMore is set to true before each request.
		activity.hasNoMore = true;

		activity.pageIndex += 1;

		// The page is raised first, so the task is built with the new number; if the load fails,
		// the message handler steps it back.
		activity.loadTask = new GetActivityPageTask(activity.context,
				activity.handler, activity.pageIndex);

		// Both parameters come straight from the launching intent and may be null if either extra
		// is missing.
		String[] params = new String[] { activity.getIntent().getStringExtra(
				"hot_view"), activity.getIntent().getStringExtra("isHotSale") };

		activity.loadTask.execute(params);
	}

}
