package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.welretra.lnyp.ui.widget.PayItemView;

/**
 * Click handler for one pay option row; records the chosen pay type and re-checks every sibling
 * row so exactly the matching one stays checked.
 */
class ShippingOptionClickListener implements View.OnClickListener {
   final ConfirmOrderAdapter binder;
   private final PayItemView payItem;
   private final LinearLayout container;

   ShippingOptionClickListener(ConfirmOrderAdapter binder, PayItemView payItem, LinearLayout container) {
      this.binder = binder;
      this.payItem = payItem;
      this.container = container;
   }

   public void onClick(View view) {
      this.binder.activity.commitMessage.shippingOptionId = this.payItem.payType;
      this.binder.checkedPosition = this.payItem.index;
      this.binder.activity.selectedShippingId = this.payItem.payType;
      // Check changes below are fired with shippingEnabled false and it is set back to true
      // afterwards, so listeners reading this flag can tell programmatic updates from user taps.
      this.binder.activity.shippingEnabled = false;

      // sync every option's check state with the selected pay type
      for(int i = 0; i < this.container.getChildCount(); ++i) {
         PayItemView item = (PayItemView)this.container.getChildAt(i);
         // Children are cast to PayItemView, so the container must hold only PayItemView rows; a
         // row is checked when its view id equals the selected pay type.
         item.commitButton.setChecked(item.getId() == this.binder.activity.selectedShippingId);
      }

      this.binder.activity.shippingEnabled = true;
      this.binder.activity.listAdapter.notifyDataSetChanged();
   }
}
