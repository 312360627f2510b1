/*
 * Applies a quantity chosen in the dialog to one cart row: it shows the new value in the row's
 * field and sends it through ShoppingCart.postCartChange.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;

class QuantityInputHandler extends Handler {
    QuantityInputHandler(CartListAdapter cartListAdapter, String goodsQuantity, String goodsNumber, String goodsSkuId, String goodsStoreId) {
        this.adapter = cartListAdapter;
        this.quantity = goodsQuantity;
        this.goodsId = goodsNumber;
        this.skuId = goodsSkuId;
        this.storeId = goodsStoreId;
        // adapter.holder is the row being bound when CartListAdapter creates this handler, so row
        // is that row's holder.
        this.row = cartListAdapter.holder;
    }

    private final CartListAdapter adapter;
    private final String quantity;
    private final String goodsId;
    private final String skuId;
    private final String storeId;
    private final CartItemViewHolder row;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 215) {
            // Null and empty values, and a value equal to the bound quantity, are ignored.
            // Example: with a quantity of "2", "5" is applied and "2" does nothing.
            if (msg.obj != null && msg.obj.toString().length() > 0
                    && !msg.obj.toString().equals(quantity)) {

                row.quantityEdit.setText(msg.obj.toString());

                adapter.cart.postCartChange(goodsId, msg.obj.toString(), skuId, storeId);

            }
        }
    }
}
