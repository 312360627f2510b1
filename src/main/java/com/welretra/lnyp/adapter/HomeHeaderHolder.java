/*
 * Lets a HomeRecommendAdapter header be rebound by plain field access. Group one and group two
 * have the same shape, so code written against one numeric suffix carries over to the other.
 */
package com.welretra.lnyp.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 两组视图引用，每组一个容器、一个框架、三张图片和三个文本
 */
class HomeHeaderHolder {
    final HomeRecommendAdapter adapter;

    HomeHeaderHolder(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    // 第一组
    LinearLayout row1;
    FrameLayout frame1;
    ImageView image1a;
    ImageView image1b;
    ImageView image1c;
    TextView text1a;
    TextView text1b;
    TextView text1c;

    // 第二组
    LinearLayout row2;
    FrameLayout frame2;
    ImageView image2a;
    ImageView image2b;
    ImageView image2c;
    TextView text2a;
    TextView text2b;
    TextView text2c;
}
