/*
 * Cancels the given ChangePriceDialog when its view is clicked; the MyShopAdapter reference is
 * stored but not read in onClick.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

import com.welretra.lnyp.dialog.ChangePriceDialog;

class DialogCancelClickListener implements View.OnClickListener {

    private final ChangePriceDialog dialog;

    final MyShopAdapter activity;

    DialogCancelClickListener(MyShopAdapter activity, ChangePriceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
