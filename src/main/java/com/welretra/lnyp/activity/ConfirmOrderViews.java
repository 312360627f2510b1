/*
 * Holds the views of the order summary area of the confirmation screen: price, fee, tax, discount
 * and total texts, coupon, invoice, payment and shop rows, a check box and an icon. The caller
 * fills every view field after construction.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmOrderViews {
   final ConfirmOrderActivity activity;
   CheckBox checkBox;
   TextView countText;
   TextView couponText;
   TextView discountText;
   TextView feeText;
   LinearLayout rowCoupon;
   LinearLayout rowInvoice;
   LinearLayout rowPayment;
   LinearLayout rowShop;
   TextView invoiceText;
   ImageView iconImage;
   TextView priceText;
   TextView subtotalText;
   TextView taxText;
   TextView titleText;
   TextView totalText;
   TextView noteText;
   TextView remarkText;

   public ConfirmOrderViews(ConfirmOrderActivity activity) {
      this.activity = activity;
   }
}
