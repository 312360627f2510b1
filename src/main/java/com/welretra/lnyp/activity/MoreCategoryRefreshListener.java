/*
 * Any pull on the category grid calls fetchCategories. MoreCategoryHandler ends the refresh
 * animation on failure or timeout.
 */
package com.welretra.lnyp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class MoreCategoryRefreshListener implements OnRefreshListener<GridView> {
	final MoreCategoryActivity activity;

	MoreCategoryRefreshListener(MoreCategoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// 请求数据并处理--刷新
		activity.fetchCategories();
	}

}
