/*
 * Forwards a click on its view to startDeleteTask on the MyShopAdapter it was built with.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final MyShopAdapter activity;

    ActionClickListener(MyShopAdapter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDeleteTask();
    }
}
