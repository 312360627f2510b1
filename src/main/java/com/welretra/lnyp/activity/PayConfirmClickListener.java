/*
 * Positive-button handler for the pay confirmation dialog. It passes the payment-method dialog it
 * was built with to MyBuyFragment.payOrder, which requests pay info and dismisses that dialog.
 */
package com.welretra.lnyp.activity;

import android.content.DialogInterface;
import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {
    final MyBuyFragment owner;
    private final DialogInterface dialog;

    PayConfirmClickListener(MyBuyFragment buyOrderFragment, DialogInterface dialog) {
        owner = buyOrderFragment;

        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        owner.payOrder(dialog);
    }
}
