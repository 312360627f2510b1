/*
 * Toggles receipt type 1. When the type is already 1, both boxes are cleared and it becomes 0;
 * from 0 or 2, cashCheck is checked, cardCheck cleared and the type becomes 1.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class ReceiptTypeOneClickListener implements View.OnClickListener {
   final ConfirmOrderAdapter binder;

   ReceiptTypeOneClickListener(ConfirmOrderAdapter binder) {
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

   }
}
