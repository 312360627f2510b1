/*
 * Caches the image, refund button and text views of one order row so WaitAppraiseAdapter2 can
 * rebind them without repeated lookups.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class WaitAppraiseHolder {
    final WaitAppraiseAdapter2 adapter;

    WaitAppraiseHolder(WaitAppraiseAdapter2 adapter) {
        this.adapter = adapter;
    }

    ImageView image;

    ImageButton refundButton;

    TextView title;

    TextView refund;

    TextView titleDes;

    TextView titleNumber;

    TextView tags;

    TextView totalMoney;
}
