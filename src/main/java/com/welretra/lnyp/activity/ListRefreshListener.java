/*
 * Pull-to-refresh listener for the home list. If the fragment's executor is missing or shut down,
 * it creates a new four-thread pool before calling loadAll(true). It then reloads the banner if
 * one exists.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.Executors;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	ListRefreshListener(HomePageFragment activity){
		this.listActivity = activity;
	}
	final HomePageFragment listActivity;

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(listActivity.executor == null || listActivity.executor.isShutdown()){
			listActivity.executor = Executors.newFixedThreadPool(4);
		}
		listActivity.loadAll(true);
		
		if(listActivity.bannerView != null)
			listActivity.bannerView.reload();
	}
}
