/*
 * Handles a popup item by closing the popup, recording the captured position as deletePosition,
 * and then asking for delete confirmation.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

class SortSelectClickListener implements View.OnClickListener {

    final MyShopAdapter activity;
    private final int position;

    SortSelectClickListener(MyShopAdapter activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupWindow.dismiss();
        // deletePosition is set before showDeleteConfirm runs, so it is already in place when that
        // method is called.
        this.activity.deletePosition = this.position;
        this.activity.showDeleteConfirm();
    }
}
