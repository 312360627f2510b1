/*
 * Opens ActRefund for one order, passing the whole order object, serialised as JSON text, in the
 * "weidain_xml" extra.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.activity.ActRefund;

class RefundClickListener implements View.OnClickListener {
    final WaitAppraiseAdapter2 adapter;
    private final JSONObject order;

    RefundClickListener (WaitAppraiseAdapter2 adapter, JSONObject order) {
        this.adapter = adapter;
        this.order = order;
    }

    /**
     * No exception is caught here, so a failure to start the screen propagates to the caller of
     * onClick.
     */
    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.setClass(adapter.context, ActRefund.class);
        it.putExtra("weidain_xml", order.toString());
        adapter.context.startActivity(it);
    }
}
