/*
 * Pulling in either direction calls loadTasks, so a pull-up reloads the whole list rather than
 * appending more rows. A pull while a load is running is ignored by loadTasks' guard.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class TaskRefreshListener implements OnRefreshListener2<ListView> {
    final NewTaskFragment fragment;

    TaskRefreshListener(NewTaskFragment newTaskFragment) {
        this.fragment = newTaskFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        this.fragment.loadTasks();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        this.fragment.loadTasks();
    }
}
