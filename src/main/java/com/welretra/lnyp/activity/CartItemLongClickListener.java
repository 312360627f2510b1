/*
 * Long-pressing a cart row only shows a toast with its position, for example "3 long click".
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CartItemLongClickListener implements AdapterView.OnItemLongClickListener {
    CartItemLongClickListener(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;
    }

    private final ShoppingCart cart;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        Toast.makeText(cart.getApplicationContext(),
                position + " long click", Toast.LENGTH_SHORT).show();
        // Returning false leaves the long press unconsumed, so the list can still treat it as a
        // normal click.
        return false;
    }
}
