/*
 * Caches ten frame-and-image pairs and three row layouts of one HomeRecommendAdapter grid row, so
 * binding can reach them without lookups.
 */
package com.welretra.lnyp.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 十个图片框架与三个容器的视图引用
 */
class HomeGridHolder {
    final HomeRecommendAdapter adapter;

    HomeGridHolder(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * These are plain slots assigned after construction; the constructor sets none of them.
     */
    FrameLayout frame1;
    ImageView image1;
    FrameLayout frame2;
    ImageView image2;
    FrameLayout frame3;
    ImageView image3;
    FrameLayout frame4;
    ImageView image4;
    FrameLayout frame5;
    ImageView image5;
    FrameLayout frame6;
    ImageView image6;
    FrameLayout frame7;
    ImageView image7;
    FrameLayout frame8;
    ImageView image8;
    FrameLayout frame9;
    ImageView image9;
    FrameLayout frame10;
    ImageView image10;

    LinearLayout row1;
    LinearLayout row2;
    LinearLayout row3;
}
