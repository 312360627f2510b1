/*
 * Pull-to-refresh listener for MyBuyFragment that advances pageNo by one and loads that page for
 * the current tab; OrderMessageHandler steps pageNo back if the load fails.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PageRefreshListener
        implements PullToRefreshBase.OnRefreshListener<ListView>
{
    PageRefreshListener(MyBuyFragment owner)
    {
        this.owner = owner;
    }

    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        this.owner.pageNo += 1;
        this.owner.loadOrders(this.owner.tabIndex);
    }

    final MyBuyFragment owner;
}
