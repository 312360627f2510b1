/*
 * Holds one goods row's views; it is stored as the row's tag so GoodsAdapter can rebind a recycled
 * row without looking its views up again.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GoodsItemHolder {
    RelativeLayout container;
    ImageView image;
    TextView nameView;
    TextView salesView;
    TextView priceView;
    CheckBox checkBox;
}
