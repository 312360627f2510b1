/*
 * Groups one holder for each kind of home row with an int viewType; only banner is set on
 * construction, and the other fields start null.
 */
package com.welretra.lnyp.adapter;

public class HomeViewHolder2 {
    public int viewType;
    BannerImageHolder bannerHolder;
    HomeSectionHolder goodsHolder;
    CategoryHolder3 categoryHolder;
    RecommendHolder recommendHolder;
    HomeGridHolder2 gridHolder;
    PagerHolder pagerHolder;
    final HomePageAdapter banner;

    public HomeViewHolder2(HomePageAdapter banner) {
        this.banner = banner;
    }
}
