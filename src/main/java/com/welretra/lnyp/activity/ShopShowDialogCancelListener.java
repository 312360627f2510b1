/*
 * Cancels the StarShopLabelDialog passed to its constructor when the bound view is clicked, so
 * each listener instance is bound to one dialog.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.StarShopLabelDialog;

class ShopShowDialogCancelListener implements View.OnClickListener {
    final ShopShowActivity activity;
    private final StarShopLabelDialog dialog;
    
    ShopShowDialogCancelListener(ShopShowActivity activity, StarShopLabelDialog dialog) {
	this.activity = activity;
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	dialog.cancel();
    }
}
