package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class MyShopRefreshListener implements OnRefreshListener2<ListView> {
    final MyShopFragment fragment;

    MyShopRefreshListener(MyShopFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pull-down resets to page 1 and resets the header sort control.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.pageIndex = 1;
        MyShopFragment.startListRequest(this.fragment, "0");
        this.fragment.productAdapter.setSortOrder(1);
        this.fragment.productAdapter.setSortCheckedId(R.id.rb_latest);
        this.fragment.productAdapter.bindHeaderSort(this.fragment.productAdapter.getHeaderHolder());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The dialog is shown here, so requestList will not start another one.
        LoadingManager.show(this.fragment.context);
        // The page is incremented first. MyShopHandler decrements it when the next page is empty.
        this.fragment.pageIndex++;
        MyShopFragment.startListRequest(this.fragment, "0");
    }
}
