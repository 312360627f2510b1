/*
 * Caches the three text views of one customer row, stored as that row's tag.
 */
package com.welretra.lnyp.activity;

import android.widget.TextView;

class CustomerViewHolder {
   TextView addressText;
   TextView phoneText;
   TextView consigneeText;
   final CustomerAdapter adapter;

   CustomerViewHolder(CustomerAdapter adapter) {
      this.adapter = adapter;
   }
}
