/*
 * Holds the views of one ShopLevelAdapter child row; getChildView fills it and stores it as the
 * row's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class ShopLevelChildHolder {
    LinearLayout childLayout;
    TextView descText;
    TextView endText;
    TextView expText;
    TextView levelDescText;
    LinearLayout levelLayout;
    SeekBar seekBar;
    ImageView startIcon;
    TextView startText;
    TextView valueText;
}
