package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.lnyp.task.GetActivityPageTask;

/**
 * Loads the next page on pull-to-refresh, reusing the filters from the launching intent.
 */
class SalesBestDoubleRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SalesBestDoubleActivity activity;

	SalesBestDoubleRefreshListener(SalesBestDoubleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page increments before the task is built, so the task fetches the new page.
		activity.pageIndex += 1;

		activity.loadTask = new GetActivityPageTask(activity.context,
				activity.handler, activity.pageIndex);

		// Parameter order matters: "hot_view" first, then "isHotSale"; either may be null if the
		// intent lacks it.
		String[] params = new String[] { activity.getIntent().getStringExtra(
				"hot_view"), activity.getIntent().getStringExtra("isHotSale") };

		activity.loadTask.execute(params);
	}

}
