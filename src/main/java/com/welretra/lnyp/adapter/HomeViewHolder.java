/*
 * Tags a home row with its viewType and keeps one slot for each of the five specialised holders a
 * row may use.
 */
package com.welretra.lnyp.adapter;

/**
 * 主 ViewHolder - 持有类型与专用holder引用
 */
class HomeViewHolder {
    final HomeRecommendAdapter adapter;

    HomeViewHolder(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    int viewType;
    BannerHolder bannerHolder;
    PromoPanelHolder promoHolder;
    HomeHeaderHolder headerHolder;
    ProductRowHolder rowHolder;
    HomeGridHolder gridHolder;
}
