/*
 * Opens the activity's birth picker whenever the watched field gains focus; losing focus does
 * nothing.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class FillShopperInfoFocusListener implements View.OnFocusChangeListener {
   final FillShopperInfoActivity activity;

   FillShopperInfoFocusListener(FillShopperInfoActivity activity) {
      this.activity = activity;
   }

   public void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         this.activity.showBirthPicker();
      }

   }
}
