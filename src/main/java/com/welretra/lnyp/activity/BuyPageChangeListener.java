/*
 * Stores the purchase screen's selected tab index in payState and tells each fragment whether it
 * is the one now shown.
 */
package com.welretra.lnyp.activity;

import android.support.v4.view.ViewPager;

class BuyPageChangeListener implements ViewPager.OnPageChangeListener {
final ActMyBuy buyActivity;
BuyPageChangeListener(ActMyBuy buy){
    this.buyActivity=buy;
}
@Override
public void onPageScrollStateChanged(int arg0) {

}

@Override
public void onPageScrolled(int arg0, float arg1, int arg2) {

}

@Override
public void onPageSelected(int arg0) {
    buyActivity.payState = arg0;
    // Only the fragment at the selected index gets a true visibility hint, and every other
    // fragment gets false.
    for (int i = 0; i < buyActivity.fragments.size(); i++) {
        buyActivity.fragments.get(i).setUserVisibleHint(i == arg0);
    }

}
}
