/*
 * Touch listener whose onTouch always returns true, so it consumes every touch event on the view
 * it is attached to.
 */
package com.welretra.lnyp.adapter;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final HomePageAdapter banner;

    BannerTouchListener(HomePageAdapter banner) {
        this.banner = banner;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
