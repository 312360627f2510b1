/*
 * Hides the splash guide pager when tapped, then runs the activity's login-state check.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class SplashHideBannerListener implements View.OnClickListener {
    final SplashActivity activity;
    SplashHideBannerListener(SplashActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.guideViewPager.setVisibility(View.GONE);
        activity.checkLoginState();
    }
}
