/*
 * Turns a pull gesture on the grid into a new group-goods request. If a request is already
 * running, requestGroupGoods ignores the pull.
 */
package com.welretra.lnyp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class GroupGoodsRefreshListener implements OnRefreshListener<GridView> {
	final GroupGoodsFragment fragment;
	GroupGoodsRefreshListener(GroupGoodsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		fragment.requestGroupGoods();
	}
}
