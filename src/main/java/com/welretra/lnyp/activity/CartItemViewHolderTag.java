/*
 * Set as a row view's tag, pairing the row's layout type with its holder.
 */
package com.welretra.lnyp.activity;

class CartItemViewHolderTag {
    CartItemViewHolderTag(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;
    }

    private final ShoppingCart cart;
    int viewType;
    CartItemViewHolder holder;
}
