/*
 * Opens the area picker when the watched view gains focus; losing focus does nothing.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class EditshopFocusListener implements View.OnFocusChangeListener {
   final EditshopActivity activity;

   EditshopFocusListener(EditshopActivity activity) {
      this.activity = activity;
   }

   public void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         this.activity.showAreaPicker();
      }

   }
}
