/*
 * Toggles receipt type 1 in the same way as the plain type 1 listener. From 1, both boxes clear
 * and the type becomes 0; from 0 or 2, only cashCheck is checked and the type becomes 1.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;

class ReceiptTypeOneLogClickListener implements View.OnClickListener {
   final ConfirmOrderAdapter binder;

   ReceiptTypeOneLogClickListener(ConfirmOrderAdapter binder) {
      this.binder = binder;
   }

   public void onClick(View view) {
      if(this.binder.activity.commitMessage.receiptType == 1) {
         this.binder.activity.receiptHolder.cashCheck.setChecked(false);
         this.binder.activity.receiptHolder.cardCheck.setChecked(false);
         this.binder.activity.commitMessage.receiptType = 0;
      } else {
         this.binder.activity.receiptHolder.cashCheck.setChecked(true);
         this.binder.activity.receiptHolder.cardCheck.setChecked(false);
         this.binder.activity.commitMessage.receiptType = 1;
      }

      // Logs the type after the toggle, for example 1 after a tap from 0.
      Log.i("confirmorder", "#####commitMessage.receiptType=" + this.binder.activity.commitMessage.receiptType);
   }
}
