/*
 * Caches a HomeRecommendAdapter promotion panel: row1 with its title, then rows two to four, each
 * with an icon, a title and a subtitle, plus one extra sub4 text.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题行与三组图文条目的视图引用
 */
class PromoPanelHolder {
    final HomeRecommendAdapter adapter;

    PromoPanelHolder(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout row1;
    TextView title;

    LinearLayout row2;
    ImageView icon1;
    TextView title1;
    TextView sub1;

    LinearLayout row3;
    ImageView icon2;
    TextView title2;
    TextView sub2;

    LinearLayout row4;
    ImageView icon3;
    TextView title3;
    TextView sub3;
    TextView sub4;
}
