/*
 * Caches an order row's image, text fields and its two clickable text views, so getView can rebind
 * a recycled view without looking them up again.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder2 {
    final OrderAdapter2 adapter;
    ImageView image;
    TextView title;
    TextView price;
    TextView count;
    TextView specs;
    TextView totalMoney;
    TextView transport;
    TextView sureDelivery;

    OrderViewHolder2(OrderAdapter2 adapter) {
        this.adapter = adapter;
    }
}
