/*
 * Both pull directions do the same thing: clear loadTask, then call fetchAddresses, so there is no
 * paging by direction. Exceptions are printed, and only a failed pull-up ends the refresh
 * animation here.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class AddressRefreshListener implements OnRefreshListener2<ListView> {
	final ManageAddressActivity activity;

	AddressRefreshListener(ManageAddressActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		try {
			activity.loadTask = null;
			activity.fetchAddresses();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		try {
			activity.loadTask = null;
			activity.fetchAddresses();
		} catch (Exception e) {
			activity.addressList.onRefreshComplete();
			e.printStackTrace();
		}
	}

}
