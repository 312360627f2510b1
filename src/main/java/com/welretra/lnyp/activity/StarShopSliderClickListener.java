/*
 * Click callback for the shop screen's slider. Tapping a slider image does nothing.
 */
package com.welretra.lnyp.activity;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

class StarShopSliderClickListener implements BaseSliderView.OnSliderClickListener {
    final StarShopInfoActivity activity;
    StarShopSliderClickListener(StarShopInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

}
