/*
 * Toggles receipt type 2, mirroring the type 1 listener. When the type is already 2, both check
 * boxes are cleared and it becomes 0; from 0 or 1, only cardCheck is checked and the type becomes
 * 2. The two boxes therefore act as an optional single choice.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class ReceiptTypeTwoClickListener implements View.OnClickListener {
   final ConfirmOrderAdapter binder;

   ReceiptTypeTwoClickListener(ConfirmOrderAdapter binder) {
      this.binder = binder;
   }

   public void onClick(View view) {
      if(this.binder.activity.commitMessage.receiptType == 2) {
         this.binder.activity.receiptHolder.cashCheck.setChecked(false);
         this.binder.activity.receiptHolder.cardCheck.setChecked(false);
         this.binder.activity.commitMessage.receiptType = 0;
      } else {
         this.binder.activity.receiptHolder.cashCheck.setChecked(false);
         this.binder.activity.receiptHolder.cardCheck.setChecked(true);
         this.binder.activity.commitMessage.receiptType = 2;
      }

   }
}
