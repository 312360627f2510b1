/*
 * Pull-to-refresh listener for MyGroupInfoFragment's list. Each pull calls requestData, which
 * starts a fetch only when no request is already running.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GroupInfoRefreshListener
        implements PullToRefreshBase.OnRefreshListener<ListView>
{
    GroupInfoRefreshListener(MyGroupInfoFragment owner)
    {
        this.owner = owner;
    }

    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        this.owner.requestData();
    }

    final MyGroupInfoFragment owner;
}
