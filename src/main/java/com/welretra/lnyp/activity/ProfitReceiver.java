/*
 * Redraws MyShopFragment's product list when the hide-profit broadcast arrives, so the rows are
 * rebound from the adapter's current state.
 */
package com.welretra.lnyp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfitReceiver extends BroadcastReceiver {
    final MyShopFragment fragment;

    ProfitReceiver(MyShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and the adapter decides what changes on the redraw.
        if ("com.zte.weidian.HIDE_PROFIT".equals(intent.getAction())) {
            this.fragment.productAdapter.notifyDataSetChanged();
        }
    }
}
