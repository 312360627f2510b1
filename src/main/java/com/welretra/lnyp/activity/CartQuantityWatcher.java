/*
 * Keeps a row's minus button in step with its quantity field by calling
 * ShoppingCart.updateMinusButton before and after every text change.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CartQuantityWatcher implements TextWatcher {
    CartQuantityWatcher(CartListAdapter cartListAdapter) {
        this.adapter = cartListAdapter;
        // CartListAdapter sets holder to the new row's holder just before creating this watcher,
        // so each watcher stays tied to its own row.
        this.row = cartListAdapter.holder;
    }

    private final CartListAdapter adapter;
    private final CartItemViewHolder row;

    @Override
    public void afterTextChanged(Editable editable) {
        adapter.cart.updateMinusButton(row.quantityEdit, row.minusButton);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        adapter.cart.updateMinusButton(row.quantityEdit, row.minusButton);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
