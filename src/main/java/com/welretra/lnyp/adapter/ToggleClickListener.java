/*
 * Opens the goods popup for a row by passing the image, text view and position captured at
 * construction to MyShopAdapter.showGoodsPopup.
 */
package com.welretra.lnyp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ToggleClickListener implements View.OnClickListener {
    private final int position;
    private final TextView textView;
    private final ImageView imageView;

    final MyShopAdapter activity;

    ToggleClickListener(MyShopAdapter myShopAdapter, ImageView imageButton, TextView label, int position) {
        this.activity = myShopAdapter;
        this.imageView = imageButton;
        this.textView = label;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.showGoodsPopup(imageView, textView, position);
    }
}
