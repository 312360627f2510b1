/*
 * Holds the payment section views of the order confirmation screen: two check boxes, text fields
 * and layouts, all assigned by the caller; only the activity is fixed at construction.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmOrderPaymentHolder {
   CheckBox cashCheck;
   EditText amountEdit;
   TextView totalText;
   LinearLayout methodLayout;
   LinearLayout detailLayout;
   CheckBox cardCheck;
   EditText noteEdit;
   TextView discountText;
   final ConfirmOrderActivity activity;

   public ConfirmOrderPaymentHolder(ConfirmOrderActivity activity) {
      this.activity = activity;
   }
}
