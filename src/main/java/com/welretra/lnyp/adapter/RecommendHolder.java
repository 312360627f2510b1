/*
 * Caches the views of a home recommendation row. layout1 is declared with three titles and two
 * prices. Three further layouts follow, each declared with two CircleImageViewNew avatars and two
 * names, for six avatar and name pairs in all. Only banner is set at construction.
 */
package com.welretra.lnyp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.ui.widget.image.CircleImageViewNew;

class RecommendHolder {
    LinearLayout layout1;
    TextView title1;
    TextView price1;
    TextView title2;
    TextView price2;
    TextView title3;
    LinearLayout layout2;
    CircleImageViewNew avatar1;
    CircleImageViewNew avatar2;
    TextView name1;
    TextView name2;
    LinearLayout layout3;
    CircleImageViewNew avatar3;
    CircleImageViewNew avatar4;
    TextView name3;
    TextView name4;
    LinearLayout layout4;
    CircleImageViewNew avatar5;
    CircleImageViewNew avatar6;
    TextView name5;
    TextView name6;

    final HomePageAdapter banner;

    RecommendHolder(HomePageAdapter banner) {
        this.banner = banner;
    }

}
