/*
 * Handles a pull from the end of the buyer-order list by asking MyBuyFragment2 for the next page.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class MyBuyRefreshListener implements OnRefreshListener<ListView> {
    final MyBuyFragment2 fragment;

    MyBuyRefreshListener(MyBuyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the load, so page 1 becomes a request for page 2. The fragment
        // lowers it again if that page comes back empty or fails.
        this.fragment.pageIndex = this.fragment.pageIndex + 1;
        MyBuyFragment2.startPageLoad(this.fragment, this.fragment.tabType);
    }
}
