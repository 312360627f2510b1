/*
 * Click handler for the negative button of the payment result dialog in MyBuyFragment. It opens
 * ActOrderInfo2 for the order number captured at construction, then cancels the dialog.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.dialog.PayDialog;

class OpenOrderClickListener implements View.OnClickListener {
    final MyBuyFragment owner;
    private final String orderNo;
    private final PayDialog dialog;

    OpenOrderClickListener(MyBuyFragment buyOrderFragment, String orderNo, PayDialog dialog) {
        owner = buyOrderFragment;
        this.orderNo = orderNo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context,
                ActOrderInfo2.class);
        intent.putExtra("orderNo",
                orderNo);
        // The start goes through the fragment, so the fragment must still be attached when the
        // button is clicked.
        owner.startActivity(intent);
        dialog.cancel();
    }
}
