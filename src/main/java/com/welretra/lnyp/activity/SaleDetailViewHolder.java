/*
 * Keeps one sales row's time and sales text views so SaleDetailAdapter can reuse them from the
 * row's tag.
 */
package com.welretra.lnyp.activity;

import android.widget.TextView;

class SaleDetailViewHolder {

    final SaleDetailAdapter adapter;

    SaleDetailViewHolder(SaleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    TextView timeText;
    TextView salesText;
}
