/*
 * Closes the shopper info screen on click and overrides the exit transition with the slide right
 * in and slide left out animations.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class FillShopperInfoCloseListener implements View.OnClickListener {
   final FillShopperInfoActivity activity;

   FillShopperInfoCloseListener(FillShopperInfoActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finish();
      this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
   }
}
