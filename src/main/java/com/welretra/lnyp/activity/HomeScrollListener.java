/*
 * Forwards list scroll events to the home fragment, recording the latest scroll state in its field
 * and hiding its back-to-top button on every scroll callback.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.AbsListView;

class HomeScrollListener implements AbsListView.OnScrollListener {
    final HomePageFragment owner;

    HomeScrollListener(HomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        owner.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        owner.topButton.setVisibility(View.GONE);
    }
}
