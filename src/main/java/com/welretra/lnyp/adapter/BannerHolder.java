/*
 * Caches the container and image views of one banner row, so a recycled row can be rebound without
 * repeated view lookups.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 单个容器与图片的视图引用
 */
class BannerHolder {
    final HomeRecommendAdapter adapter;

    BannerHolder(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout container;
    ImageView image;
}
