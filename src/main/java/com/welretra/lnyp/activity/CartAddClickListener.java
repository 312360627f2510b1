/*
 * Add button handler for one cart row. It keeps the goods, SKU and store ids copied when the row
 * was bound, clears cart.submitTask, and then asks ShoppingCart.postCartAction to send an "add"
 * action for those ids.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CartAddClickListener implements View.OnClickListener {
    CartAddClickListener(CartListAdapter cartListAdapter, String goodsNumber, String goodsSkuId, String goodsStoreId) {
        this.adapter = cartListAdapter;
        this.goodsId = goodsNumber;
        this.skuId = goodsSkuId;
        this.storeId = goodsStoreId;
    }

    private final CartListAdapter adapter;
    private final String goodsId;
    private final String skuId;
    private final String storeId;

    @Override
    public void onClick(View view) {
        adapter.cart.submitTask = null;
        adapter.cart.postCartAction(goodsId, "add", skuId, storeId);
    }
}
