/*
 * Click listener whose onClick does nothing, so a click on its view has no effect.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final MyShopAdapter activity;

    NoOpClickListener(MyShopAdapter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
