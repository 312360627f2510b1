/*
 * Opens the activity's area picker on any click of the view it is attached to.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class EditshopClickListener implements View.OnClickListener {
   final EditshopActivity activity;

   EditshopClickListener(EditshopActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.showAreaPicker();
   }
}
