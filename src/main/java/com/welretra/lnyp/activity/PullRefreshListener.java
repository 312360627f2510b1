/*
 * On pull-to-refresh of the home list, makes sure HomeFragment has a running executor and then
 * calls fetchData(true).
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.concurrent.Executors;

class PullRefreshListener implements OnRefreshListener<ListView> {
  final HomeFragment owner;

  PullRefreshListener(HomeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ListView> view) {
    // A null or shut-down pool is replaced with a new four-thread pool before fetchData runs.
    if (owner.executor == null || owner.executor.isShutdown()) {
      owner.executor = Executors.newFixedThreadPool(4);
    }
    owner.fetchData(true);
  }
}
