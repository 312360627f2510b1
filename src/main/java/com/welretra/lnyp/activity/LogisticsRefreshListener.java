/*
 * Advances the logistics list one page on each pull-to-refresh and asks the activity to load that
 * page.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LogisticsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ActLogistics activity;

	LogisticsRefreshListener(ActLogistics activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before loadData runs, so the load reads the new page.
		activity.pageIndex++;
		activity.loadData(false);
	}
}
