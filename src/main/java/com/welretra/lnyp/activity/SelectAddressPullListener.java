/*
 * Both pull directions reload the whole address list. Each clears loadTask and calls loadAddresses
 * again, so pulling up fetches the same list as pulling down.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectAddressPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SelectAddressActivity activity;
    
    SelectAddressPullListener(SelectAddressActivity activity) {
	this.activity = activity;
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	    try {
	    	activity.loadTask = null;
		    activity.loadAddresses();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	    try {
	    	activity.loadTask = null;
		    activity.loadAddresses();
		} catch (Exception e) {
			// Only the pull-up path ends the refresh animation when loadAddresses throws; the
			// pull-down path just logs the exception.
			activity.refreshList.onRefreshComplete();
		    e.printStackTrace();
		}
	}
    }
