/*
 * Applies the select-all box to every cart item, then clears pendingKey, collects the store ids
 * again, redraws the list and refreshes the selection.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;

class CartSelectAllListener implements CompoundButton.OnCheckedChangeListener {
    CartSelectAllListener(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;
    }

    private final ShoppingCart cart;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Other listeners lower showPrice or raise syncingSelectAll while they set this box
        // themselves, so their changes are not spread to all items.
        if (cart.showPrice) {
            if (!cart.syncingSelectAll) {
                cart.defaultChecked = isChecked;
                cart.setAllChecked(isChecked);
                cart.pendingKey = "";
                cart.collectStoreIds();
                cart.cartAdapter.notifyDataSetChanged();
                cart.refreshSelection();
            }
        }
    }
}
