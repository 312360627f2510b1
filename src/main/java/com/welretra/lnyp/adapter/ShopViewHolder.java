/*
 * Holds references to the views of one shop list row and has no behavior of its own; the
 * MyShopAdapter back reference is fixed at construction, while the view fields stay null until
 * assigned.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShopViewHolder {

    final MyShopAdapter activity;
    ImageView arrowImage;
    LinearLayout layoutA;
    TextView countText;
    TextView rightCountText;
    ImageView iconImage;
    TextView statusText;
    RelativeLayout relativeA;
    RelativeLayout relativeB;
    TextView subtitleText;
    LinearLayout layoutD;
    TextView timeText;
    TextView titleText;
    ImageView imageB;
    LinearLayout layoutB;
    ImageView imageA;
    TextView priceText;
    LinearLayout layoutC;

    ShopViewHolder(MyShopAdapter activity) {
        this.activity = activity;
    }
}
