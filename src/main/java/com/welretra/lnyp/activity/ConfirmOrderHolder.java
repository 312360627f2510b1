/*
 * Groups the sub-holders of one confirmation row with its index; every field except the owning
 * activity is assigned by the caller.
 */
package com.welretra.lnyp.activity;

class ConfirmOrderHolder {
   int index;
   ConfirmOrderGoodsHolder goodsHolder;
   ConfirmOrderLayoutHolder addressHolder;
   ConfirmOrderPaymentHolder paymentHolder;
   ConfirmOrderViews viewsHolder;
   ConfirmOrderInputHolder remarkHolder;
   final ConfirmOrderActivity activity;

   ConfirmOrderHolder(ConfirmOrderActivity activity) {
      this.activity = activity;
   }
}
