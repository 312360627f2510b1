/*
 * Pull-to-refresh callbacks for the task helper list. Pulling down and pulling up both request the
 * whole helper list again, so neither direction loads more entries.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TaskHelperRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TaskHelperActivity activity;
    TaskHelperRefreshListener(TaskHelperActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestHelperList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestHelperList();
    }
}
