/*
 * Both swipe callbacks are empty, so starting or ending a swipe on a cart row has no effect on the
 * cart.
 */
package com.welretra.lnyp.activity;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class CartSwipeListener implements SwipeMenuListView.OnSwipeListener {
    CartSwipeListener(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;
    }

    private final ShoppingCart cart;

    @Override
    public void onSwipeStart(int position) {

    }

    @Override
    public void onSwipeEnd(int position) {

    }
}
