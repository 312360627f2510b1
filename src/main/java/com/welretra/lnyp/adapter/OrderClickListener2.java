/*
 * Row click handler that opens ActOrderInfo2 from the adapter's context and passes the order
 * number as the "orderNo" extra; any exception while starting the activity is swallowed.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

class OrderClickListener2 implements View.OnClickListener {
    final OrderAdapter2 adapter;
    private final String orderNo;

    OrderClickListener2(OrderAdapter2 adapter, String orderNo) {
        this.adapter = adapter;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(adapter.context, ActOrderInfo2.class);
            intent.putExtra("orderNo", orderNo);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
