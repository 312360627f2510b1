/*
 * Opens the customer detail screen for the id captured when the row was bound, passing it as the
 * int extra customerid.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

class CustomerClickListener implements View.OnClickListener {
   private final int customerId;
   final CustomerAdapter adapter;

   CustomerClickListener(CustomerAdapter adapter, int customerId) {
      this.adapter = adapter;
      this.customerId = customerId;
   }

   public void onClick(View view) {
      Intent intent = new Intent(this.adapter.activity, CustomerInfoActivity.class);
      intent.putExtra("customerid", this.customerId);
      this.adapter.activity.startActivity(intent);
   }
}
