/*
 * Click handler that dismisses the given tip dialog, whichever view was clicked.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.TipDialog;

class DismissDialogClickListener implements View.OnClickListener {
   private final TipDialog dialog;
   final EditshopActivity activity;

   DismissDialogClickListener(EditshopActivity activity, TipDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
