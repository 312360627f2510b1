/*
 * Plain holder of status, timestamp, text, count and amount values, set by callers.
 */
package com.welretra.lnyp.activity;

class OrderDataHolder {
   int status;
   long timestamp;
   String text;
   int count;
   int amount;
   final ConfirmOrderActivity activity;

   OrderDataHolder(ConfirmOrderActivity activity) {
      this.activity = activity;
   }
}
