/*
 * Resets the arrow image to the mystore_icon_shousuo drawable whenever the popup closes, whatever
 * closed it.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welretra.lnyp.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final MyShopAdapter activity;
    private final ImageView arrowButton;

    PopupDismissListener(MyShopAdapter activity, ImageView labelButton) {
        this.activity = activity;
        this.arrowButton = labelButton;
    }

    @Override
    public void onDismiss() {
        arrowButton.setImageResource(R.drawable.mystore_icon_shousuo);
    }
}
