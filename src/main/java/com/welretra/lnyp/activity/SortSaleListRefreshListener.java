/*
 * List version of the grid refresh listener: every pull adds one to SortSaleActivity.pageNo and
 * then calls requestData, so the request targets the following page.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SortSaleListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    SortSaleListRefreshListener(SortSaleActivity sortSaleActivity) {
        this.activity = sortSaleActivity;
    }

    private final SortSaleActivity activity;

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.pageNo += 1;
        activity.requestData();
    }
}
