/*
 * Stores each scroll state constant in the cart's pageIndex field and ignores position callbacks,
 * so pageIndex holds the last reported state: idle, touch scroll or fling.
 */
package com.welretra.lnyp.activity;

import android.widget.AbsListView;

class ShoppingCartScrollListener implements AbsListView.OnScrollListener{
    final ShoppingCart activity;
    
    ShoppingCartScrollListener(ShoppingCart activity) {
	this.activity = activity;
    }
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.pageIndex = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
    }
