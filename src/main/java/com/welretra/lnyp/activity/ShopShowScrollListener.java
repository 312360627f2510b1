/*
 * Scroll listener with two empty callbacks, so setting it has no effect on the list beyond
 * replacing whatever scroll listener was set before.
 */
package com.welretra.lnyp.activity;

import android.widget.AbsListView;

class ShopShowScrollListener implements AbsListView.OnScrollListener {
    final ShopShowActivity activity;
    
    ShopShowScrollListener(ShopShowActivity activity) {
	this.activity = activity;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    
	}
}
