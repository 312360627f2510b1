/*
 * Minus button handler for one cart row, holding the quantity and ids copied when the row was
 * bound.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CartMinusClickListener implements View.OnClickListener {
    CartMinusClickListener(CartListAdapter cartListAdapter, String goodsQuantity, String goodsNumber, String goodsSkuId, String goodsStoreId) {
        this.adapter = cartListAdapter;
        this.quantity = goodsQuantity;
        this.goodsId = goodsNumber;
        this.skuId = goodsSkuId;
        this.storeId = goodsStoreId;
    }

    private final CartListAdapter adapter;
    private final String quantity;
    private final String goodsId;
    private final String skuId;
    private final String storeId;

    @Override
    public void onClick(View view) {
        //点击减少按钮
        if (Integer.parseInt(quantity) > 1) {
            adapter.cart.submitTask = null;
            adapter.cart.postCartAction(goodsId, "plus", skuId, storeId);

        }
    }
}
