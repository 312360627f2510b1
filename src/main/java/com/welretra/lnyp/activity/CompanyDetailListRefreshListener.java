/*
 * Pull-to-refresh listener for the goods list that loads the next page.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CompanyDetailListRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	final CompanyDetailActivity activity;

	CompanyDetailListRefreshListener(CompanyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index is advanced first, for example from 2 to 3, so loadGoods asks for the
		// following page.
		activity.pageIndex++;
		activity.loadGoods();
	}
}
