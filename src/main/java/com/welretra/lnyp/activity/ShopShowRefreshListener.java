/*
 * On pull-to-refresh, ensures an executor is available, creating a pool of three threads when
 * there is none or the old one was shut down. It then increments pageNo before calling loadGoods.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.Executors;

/**
 * 刷新事件
 * 
 */
class ShopShowRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ShopShowActivity activity;
    
    ShopShowRefreshListener(ShopShowActivity activity) {
	this.activity = activity;
    }

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Checking isShutdown lets refresh keep working after the activity's pool has been shut
		// down elsewhere.
		if (activity.executor == null || activity.executor.isShutdown()) {
	        activity.executor = Executors.newFixedThreadPool(3);
	    }

	    activity.pageNo++;
	    activity.loadGoods();
	}
}
