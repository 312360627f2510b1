/*
 * Share button of the order detail screen: a click only shows a short toast and performs no other
 * action.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.Toast;

class OrderDetailShareListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailShareListener(OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.activity.context, "分享该晒单", Toast.LENGTH_SHORT).show();
    }
}
