/*
 * On pull-to-refresh, increments the activity's page counter and then calls loadData with both
 * flags false, so any read of page during that call gets the new value.
 */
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
		activity.page ++;
	    activity.loadData(false, false);
	}
}
