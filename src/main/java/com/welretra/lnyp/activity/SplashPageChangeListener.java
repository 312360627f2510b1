/*
 * Updates the splash guide pager's controls as the user swipes. The button bar is hidden only
 * while page 0 is shown, and the dot row appears from page 1 on. Pages 1 to 3 each show their own
 * dot, and the continue button shows only on page 3.
 */
package com.welretra.lnyp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class SplashPageChangeListener implements ViewPager.OnPageChangeListener {

    final SplashActivity activity;

    public SplashPageChangeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the leftmost page in view. When swiping from page 0 to page
        // 1, the bar stays hidden until page 1 fills the screen.
        if (position == 0) {
            activity.buttonLayout.setVisibility(View.GONE);
        } else {
            activity.buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position > 0) {
            // Removing the pending message 1000 stops the handler from moving the pager to page 1
            // by itself after the user has already left page 0.
            if (activity.handler.hasMessages(1000)) {
                activity.handler.removeMessages(1000);
            }
            activity.pointContainer.setVisibility(View.VISIBLE);
        } else {
            activity.pointContainer.setVisibility(View.GONE);
        }
        // Positions outside 1 to 3 leave the dots and the continue button as they were.
        switch (position) {
            case 1:
                activity.splashPoint1.setVisibility(View.VISIBLE);
                activity.splashPoint2.setVisibility(View.GONE);
                activity.splashPoint3.setVisibility(View.GONE);
                activity.continueButton.setVisibility(View.GONE);
                break;
            case 2:
                activity.splashPoint1.setVisibility(View.GONE);
                activity.splashPoint2.setVisibility(View.VISIBLE);
                activity.splashPoint3.setVisibility(View.GONE);
                activity.continueButton.setVisibility(View.GONE);
                break;
            case 3:
                activity.splashPoint1.setVisibility(View.GONE);
                activity.splashPoint2.setVisibility(View.GONE);
                activity.splashPoint3.setVisibility(View.VISIBLE);
                activity.continueButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
