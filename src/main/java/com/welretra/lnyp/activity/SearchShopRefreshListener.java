package com.welretra.lnyp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 监听列表上拉
 * 
 */
class SearchShopRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final SearchShopActivity activity;
    
    SearchShopRefreshListener(SearchShopActivity activity) {
	this.activity = activity;
    }

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// This bumps pageSize rather than a page number, so each pull asks for one more than the
		// last request.
		activity.pageSize ++;
	    activity.loadData(false, false);
	}
}
