/*
 * Routes clicks on the order-share screen by view id. The product image opens the order info, the
 * share label calls share, and any other id does nothing.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class OrderShareClickListener implements View.OnClickListener {
    final OrderShareActivity activity;

    OrderShareClickListener(OrderShareActivity orderShareActivity) {
        this.activity = orderShareActivity;
    }

    @Override
    public void onClick(View v) {
        // img_product has no break, so after openOrderInfo it falls into default and returns.
        switch (v.getId()) {
            case R.id.img_product:
                this.activity.openOrderInfo();
            default:
                return;
            case R.id.tv_order_share:
                this.activity.share();
        }
    }
}
