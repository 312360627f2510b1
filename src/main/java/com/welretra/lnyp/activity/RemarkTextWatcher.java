package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the receipt field it watches into the order receipt content after every edit; the other callbacks are
 * deliberately empty.
 */
class RemarkTextWatcher implements TextWatcher {
   final ConfirmOrderAdapter binder;

   RemarkTextWatcher(ConfirmOrderAdapter binder) {
      this.binder = binder;
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void afterTextChanged(Editable editable) {
      // Reads the whole field rather than the editable, so the content always matches the current
      // receipt text, including when it is empty.
      this.binder.activity.commitMessage.receiptContent = this.binder.activity.receiptHolder.amountEdit.getText().toString();
   }
}
