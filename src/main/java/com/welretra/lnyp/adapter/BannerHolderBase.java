/*
 * Holds only a reference to the HomePageAdapter it was created for.
 */
package com.welretra.lnyp.adapter;

class BannerHolderBase {

    final HomePageAdapter banner;

    BannerHolderBase(HomePageAdapter banner) {
        this.banner = banner;
    }

}
