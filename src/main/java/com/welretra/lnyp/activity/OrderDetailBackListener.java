/*
 * Back button of the order detail screen: it closes the activity and then applies the
 * slide-right-in, slide-left-out transition for that exit.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class OrderDetailBackListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailBackListener(OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
