/*
 * Holds a single text input for the order confirmation screen, assigned by its caller.
 */
package com.welretra.lnyp.activity;

import android.widget.EditText;

public class ConfirmOrderInputHolder {
   EditText input;
   final ConfirmOrderActivity activity;

   public ConfirmOrderInputHolder(ConfirmOrderActivity activity) {
      this.activity = activity;
   }
}
