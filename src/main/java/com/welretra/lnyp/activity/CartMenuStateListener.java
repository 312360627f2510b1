/*
 * Both menu-state callbacks are empty, so opening or closing a row's swipe menu changes no cart
 * state.
 */
package com.welretra.lnyp.activity;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class CartMenuStateListener implements SwipeMenuListView.OnMenuStateChangeListener {
    CartMenuStateListener(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;
    }

    private final ShoppingCart cart;

    @Override
    public void onMenuOpen(int position) {
    }

    @Override
    public void onMenuClose(int position) {
    }
}
