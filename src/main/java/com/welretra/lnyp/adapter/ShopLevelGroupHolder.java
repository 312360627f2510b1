/*
 * Holds a ShopLevelAdapter group row's views, reused through the row's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopLevelGroupHolder {
    LinearLayout currentLevelLayout;
    ImageView headerIcon;
    LinearLayout groupLayout;
    TextView nameText;
}
