/*
 * Reacts to a row's checkbox by updating that cart item's checked state and then refreshing the
 * selection, the select-all box and the store ids.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;

class CartItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    CartItemCheckListener(CartListAdapter cartListAdapter, String cartItemId) {
        this.adapter = cartListAdapter;
        this.cartItemId = cartItemId;
    }

    private final CartListAdapter adapter;
    private final String cartItemId;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // canSwipe is false while CartListAdapter sets this box itself during binding, so only
        // user taps get past this check.
        if (adapter.cart.canSwipe) {
            if (!isChecked) {
                // syncingSelectAll stays true until the refreshes below finish, so
                // CartSelectAllListener ignores the unchecking of the select-all box and any
                // change made in between.
                adapter.cart.syncingSelectAll = true;
                adapter.cart.selectAllBox.setChecked(false);
            }
            adapter.cart.setItemChecked(cartItemId, isChecked);
            adapter.cart.refreshSelection();
            adapter.cart.syncSelectAllBox();//刷新状态
            adapter.cart.collectStoreIds();
            adapter.cart.syncingSelectAll = false;
            adapter.cart.cartAdapter.notifyDataSetChanged();
        }
    }
}
