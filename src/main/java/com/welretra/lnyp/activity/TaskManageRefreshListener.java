/*
 * Pull-to-refresh callbacks for the ongoing task list. Pulling from either end reloads the whole
 * list, and a pull made while a load is running is ignored by loadTasks.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TaskManageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TaskManageFragment fragment;
    TaskManageRefreshListener(TaskManageFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadTasks();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadTasks();
    }
}
