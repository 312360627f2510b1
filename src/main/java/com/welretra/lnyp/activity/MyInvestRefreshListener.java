/*
 * Lets a pull down on the invest list refetch it through fetchInvest; a pull up does nothing.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class MyInvestRefreshListener implements OnRefreshListener2<ListView> {
    final MyInvestActivity activity;

    MyInvestRefreshListener(MyInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.fetchInvest();
    }

    /**
     * Left empty, so pulling up loads no further page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
