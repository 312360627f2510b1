/*
 * Caches a banner ImageView together with the HomePageAdapter that owns it.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;

class BannerImageHolder {
    ImageView image;

    final HomePageAdapter banner;

    BannerImageHolder(HomePageAdapter banner) {
        this.banner = banner;
    }

}
