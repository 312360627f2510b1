/*
 * Holds one publicly assigned layout for the order confirmation screen.
 */
package com.welretra.lnyp.activity;

import android.widget.LinearLayout;

public class ConfirmOrderLayoutHolder {
   final ConfirmOrderActivity activity;
   public LinearLayout layout;

   public ConfirmOrderLayoutHolder(ConfirmOrderActivity activity) {
      this.activity = activity;
   }
}
