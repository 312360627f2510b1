/*
 * Every pull on the grid adds one to SortSaleActivity.pageNo before requestData runs, so each
 * refresh asks for the next page instead of reloading the current one.
 */
package com.welretra.lnyp.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SortSaleGridRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    SortSaleGridRefreshListener(SortSaleActivity sortSaleActivity) {
        this.activity = sortSaleActivity;
    }

    private final SortSaleActivity activity;

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.pageNo += 1;
        activity.requestData();
    }
}
