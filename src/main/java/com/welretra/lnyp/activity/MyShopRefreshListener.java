/*
 * Maps the shop list's pull gestures to requests. A pull down starts over from page 1 in the
 * latest-first order; a pull up asks for the next page of the order chosen in the header.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MyShopAdapter;
import com.welretra.lnyp.dialog.LoadingManager;

class MyShopRefreshListener implements OnRefreshListener2<ListView> {
    final MyShopFragment fragment;

    MyShopRefreshListener(MyShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The fragment's request fields are set before the load, so it sends page 1 with sort type
        // 6 and direction 0.
        this.fragment.pageIndex = 1;
        this.fragment.listType = 6;
        this.fragment.sortOrder = 0;
        MyShopFragment.startListRequest(this.fragment, "0");
        // The adapter's header is then switched to the same latest-first tab, so it matches what
        // is loading.
        this.fragment.productAdapter.sortType = 6;
        this.fragment.productAdapter.setSortOrder(0);
        this.fragment.productAdapter.setSortCheckedId(R.id.rb_latest);
        this.fragment.productAdapter.bindHeaderSort(this.fragment.productAdapter.getHeaderHolder());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Showing the dialog first makes requestList skip opening another one.
        LoadingManager.show(this.fragment.context);
        // The next page follows the order the header's sort tabs chose; a new order has just loaded
        // its page 1 there.
        MyShopAdapter shop = this.fragment.productAdapter;
        // For example, with listType 6 at page 4 and the header now on another sort type, the
        // fields are copied and the page becomes 1, then 2 below.
        if (this.fragment.listType != shop.sortType || this.fragment.sortOrder != shop.getSortOrder()) {
            this.fragment.listType = shop.sortType;
            this.fragment.sortOrder = shop.getSortOrder();
            this.fragment.pageIndex = 1;
        }
        this.fragment.pageIndex++;
        MyShopFragment.startListRequest(this.fragment, "0");
    }
}
