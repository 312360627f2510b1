/*
 * Caches the views of a home category row: six text views, five linear layouts and four images,
 * along with the HomePageAdapter that owns them. Only banner is set on construction; the view
 * fields stay null until they are assigned.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CategoryHolder3 {
    TextView text1;
    LinearLayout layout1;
    TextView text2;
    LinearLayout layout2;
    ImageView image1;
    TextView text3;
    LinearLayout layout3;
    ImageView image2;
    TextView text4;
    LinearLayout layout4;
    ImageView image3;
    TextView text5;
    LinearLayout layout5;
    ImageView image4;
    TextView text6;

    final HomePageAdapter banner;

    CategoryHolder3(HomePageAdapter banner) {
        this.banner = banner;
    }

}
