/*
 * Caches a home row's DirectionalViewPager together with the HomePageAdapter that owns it.
 */
package com.welretra.lnyp.adapter;

import com.welretra.lnyp.ui.widget.DirectionalViewPager;

class PagerHolder {
    DirectionalViewPager pager;

    final HomePageAdapter banner;

    PagerHolder(HomePageAdapter banner) {
        this.banner = banner;
    }

}
