/*
 * Image tap handler for a cart row: it opens the goods detail through
 * ShoppingCart.openGoodsDetail, using the goods id captured when the row was bound.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CartGoodsClickListener implements View.OnClickListener {
    CartGoodsClickListener(CartListAdapter cartListAdapter, String goodsNumber) {
        this.adapter = cartListAdapter;
        this.goodsId = goodsNumber;
    }

    private final CartListAdapter adapter;
    private final String goodsId;

    @Override
    public void onClick(View view) {
        adapter.cart.openGoodsDetail(goodsId);
    }
}
