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

		// Parameter order matters: "hot_view" first, then "isHotSale". "hot_view" may be null if the
		// intent lacks it; "isHotSale" falls back to "2", as on the first load.
		String isHotSale = activity.getIntent().getStringExtra("isHotSale");
		String[] params = new String[] { activity.getIntent().getStringExtra(
				"hot_view"), isHotSale != null ? isHotSale : "2" };

		activity.loadTask.execute(params);
	}

}
