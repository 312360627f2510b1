/*
 * Opens the order detail screen ActOrderInfo2 for the order number captured when the row was
 * bound, passing it as the "orderNo" extra.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

class OrderClickListener implements View.OnClickListener {
    final WaitAppraiseAdapter2 adapter;
    private final String orderNo;

    OrderClickListener (WaitAppraiseAdapter2 adapter, String orderNo) {
        this.adapter = adapter;
        this.orderNo = orderNo;
    }


    @Override
    public void onClick(View v) {
        // Any failure to start the screen is caught and ignored, so the tap simply does nothing.
        try {
            Intent it = new Intent(adapter.context, ActOrderInfo2.class);
            it.putExtra("orderNo", orderNo);
            adapter.context.startActivity(it);
        } catch (Exception e) {
        }
    }
}
