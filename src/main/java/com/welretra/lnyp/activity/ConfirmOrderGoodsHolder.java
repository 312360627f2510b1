/*
 * Holds the views of one goods row on the order confirmation screen; the caller assigns the view
 * fields, and only the activity is set here.
 */
package com.welretra.lnyp.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmOrderGoodsHolder {
   LinearLayout container;
   TextView stateText;
   ImageView icon;
   ImageView arrow;
   TextView priceText;
   TextView nameText;
   TextView countText;
   final ConfirmOrderActivity activity;

   public ConfirmOrderGoodsHolder(ConfirmOrderActivity activity) {
      this.activity = activity;
   }
}
