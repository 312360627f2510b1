/*
 * Caches the views of one HomeRecommendAdapter product row: two title texts with their boxes, then
 * four boxes, each paired with an icon and a label.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、一个容器和四组图文条目的视图引用
 */
class ProductRowHolder {
    final HomeRecommendAdapter adapter;

    ProductRowHolder(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title1;
    LinearLayout box1;
    TextView title2;
    LinearLayout box2;
    ImageView icon1;
    TextView label1;
    LinearLayout box3;
    ImageView icon2;
    TextView label2;
    LinearLayout box4;
    ImageView icon3;
    TextView label3;
    LinearLayout box5;
    ImageView icon4;
    TextView label4;
}
