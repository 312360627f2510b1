/*
 * Runs the splash activity's login-state check again when tapped.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class SplashRetryListener implements View.OnClickListener {
    final SplashActivity activity;
    SplashRetryListener(SplashActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.checkLoginState();
    }
}
