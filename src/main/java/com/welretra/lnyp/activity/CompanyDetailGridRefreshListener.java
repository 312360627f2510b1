/*
 * Pull-to-refresh listener for the goods grid that loads the next page.
 */
package com.welretra.lnyp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CompanyDetailGridRefreshListener implements
		PullToRefreshBase.OnRefreshListener<GridView> {

	final CompanyDetailActivity activity;

	CompanyDetailGridRefreshListener(CompanyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// The index is advanced before loading, for example from 1 to 2, so the call fetches the
		// following page.
		activity.pageIndex++;
		activity.loadGoods();
	}
}
