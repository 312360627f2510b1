/*
 * Reacts to a store header checkbox by checking or unchecking all of that store's items,
 * recomputing the select-all box and tracking which stores are unchecked.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;

import java.util.Map;

class CartStoreCheckListener implements CompoundButton.OnCheckedChangeListener {
    CartStoreCheckListener(CartListAdapter cartListAdapter, String goodsStoreId) {
        this.adapter = cartListAdapter;
        this.storeId = goodsStoreId;
    }

    private final CartListAdapter adapter;
    private final String storeId;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // canEdit is false while CartListAdapter sets this box during binding, so only user taps
        // go on from here.
        if (adapter.cart.canEdit) {
            if (!adapter.cart.syncingSelectAll) {
                adapter.cart.defaultChecked = isChecked;
                adapter.cart.setStoreChecked(isChecked, storeId);
                adapter.cart.pendingKey = "";
                adapter.cart.cartAdapter.notifyDataSetChanged();
                adapter.cart.refreshSelection();
                //更新全选按钮
                adapter.cart.showPrice = false;
                // Select-all becomes true only when every value in checkedStates is true, and an
                // empty map also gives true. showPrice is lowered meanwhile so that
                // CartSelectAllListener does not apply the result to all items.
                boolean isAllChecked = true;
                for (Map.Entry<String, Boolean> entry : adapter.cart.checkedStates.entrySet()) {
                    if (!entry.getValue().booleanValue()) {
                        isAllChecked = false;//只要有1个没有被勾选就设置为 false
                        break;
                    }
                }
                adapter.cart.selectAllBox.setChecked(isAllChecked);//修改当前的选中状态
                adapter.cart.showPrice = true;
            }
            // storeIds holds the unchecked stores, which CartListAdapter reads to draw this box;
            // it is updated even while syncingSelectAll is set.
            if (isChecked) {
                adapter.cart.storeIds.remove(storeId);
            } else {
                adapter.cart.storeIds.add(storeId);
            }
        }
    }
}
