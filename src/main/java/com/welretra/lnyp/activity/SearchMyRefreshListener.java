/*
 * On each pull, raises the page number by one and requests that page of the search results,
 * keeping the current keyword and results.
 */
package com.welretra.lnyp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchMyRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final SearchMyActivity activity;

	SearchMyRefreshListener(SearchMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.page += 1;
		activity.requestSearch(false, false, true);
	}
}
