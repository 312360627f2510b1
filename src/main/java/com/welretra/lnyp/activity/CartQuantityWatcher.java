package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the minus button in line with the quantity text.
 */
class CartQuantityWatcher implements TextWatcher {
    CartQuantityWatcher(CartListAdapter cartListAdapter) {
        this.adapter = cartListAdapter;
    }

    private final CartListAdapter adapter;

    @Override
    public void afterTextChanged(Editable editable) {
        // Uses the adapter's last bound holder, not the row this watcher was attached to, and
        // watchers add up as rows are rebound.
        adapter.cart.updateMinusButton(adapter.holder.quantityEdit, adapter.holder.minusButton);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        adapter.cart.updateMinusButton(adapter.holder.quantityEdit, adapter.holder.minusButton);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
