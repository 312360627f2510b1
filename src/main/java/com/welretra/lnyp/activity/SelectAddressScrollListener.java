/*
 * Records each scroll state change in the activity's position field and ends any running
 * pull-to-refresh, so the refresh indicator stops once the list is scrolled.
 */
package com.welretra.lnyp.activity;

import android.widget.AbsListView;

class SelectAddressScrollListener implements AbsListView.OnScrollListener {
    final SelectAddressActivity activity;
    
    SelectAddressScrollListener(SelectAddressActivity activity) {
	this.activity = activity;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    activity.position = scrollState;
	    activity.refreshList.onRefreshComplete();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
    }
