/*
 * Handles the swipe-menu buttons of a cart row: the first button pays for that row's cart item
 * through ShoppingCart.payFor, and the second only shows a toast.
 */
package com.welretra.lnyp.activity;

import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class CartMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    CartMenuItemClickListener(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;
    }

    private final ShoppingCart cart;

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                try {
                    cart.payFor(cart.productItems.getJSONObject(position).getString("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                Toast.makeText(cart.context, "delete", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false lets the swipe-menu list close the menu after either button.
        return false;
    }
}
