/*
 * Tapping a row's quantity field opens a GoodNumDialog that starts from the quantity at binding
 * time and is handed the row's QuantityInputHandler. The quantity must be an integer string, or
 * parseInt throws.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.view.View;

import com.welretra.lnyp.dialog.GoodNumDialog;

class QuantityInputClickListener implements View.OnClickListener {
    QuantityInputClickListener(CartListAdapter cartListAdapter, Handler inputHandler, String goodsQuantity) {
        this.adapter = cartListAdapter;
        this.handler = inputHandler;
        this.quantity = goodsQuantity;
    }

    private final CartListAdapter adapter;
    private final Handler handler;
    private final String quantity;

    @Override
    public void onClick(View view) {
        //点击输入物资数量
        GoodNumDialog gnd = new GoodNumDialog(adapter.cart.context, handler, "100000", Integer.parseInt(quantity));
        gnd.show();
    }
}
