/*
 * Each scroll-state change copies the new state into the activity's requestCount and ends any
 * pull-to-refresh animation on addressList; onScroll does nothing.
 */
package com.welretra.lnyp.activity;

import android.widget.AbsListView;

class AddressScrollListener implements AbsListView.OnScrollListener {
	final ManageAddressActivity activity;

	AddressScrollListener(ManageAddressActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.requestCount = scrollState;
		activity.addressList.onRefreshComplete();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
