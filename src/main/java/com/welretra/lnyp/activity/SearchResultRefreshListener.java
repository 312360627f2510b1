/*
 * Each pull-to-refresh of the grid increments the activity's page counter by one and then calls
 * loadData with only its third flag set.
 */
package com.welretra.lnyp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 监听列表上拉
 * 
 */
class SearchResultRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final SearchResultActivity activity;
    
    SearchResultRefreshListener(SearchResultActivity activity) {
	this.activity = activity;
    }

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.page++;
	    activity.loadData(false, false, true);
	}
}
