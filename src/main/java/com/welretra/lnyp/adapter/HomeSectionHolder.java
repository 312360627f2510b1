/*
 * Caches the views of a home section: layout1, then two runs each made of a layout, a frame, three
 * images and three texts (layout2, frame1, image1-3, text1-3 and layout3, frame2, image4-6,
 * text4-6). Only banner is set at construction.
 */
package com.welretra.lnyp.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HomeSectionHolder {
    LinearLayout layout1;
    LinearLayout layout2;
    FrameLayout frame1;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    TextView text1;
    TextView text2;
    TextView text3;
    LinearLayout layout3;
    FrameLayout frame2;
    ImageView image4;
    ImageView image5;
    ImageView image6;
    TextView text4;
    TextView text5;
    TextView text6;

    final HomePageAdapter banner;

    HomeSectionHolder(HomePageAdapter banner) {
        this.banner = banner;
    }

}
