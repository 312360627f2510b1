/*
 * On pull-to-refresh, raises VisitOrderActivity's pageIndex by one and then calls
 * loadOrders(false), so that load reads the new page number.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class OrderRefreshListener implements OnRefreshListener<ListView> {
  final VisitOrderActivity owner;

  OrderRefreshListener(VisitOrderActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
    owner.pageIndex++;
    owner.loadOrders(false);
  }
}
