/*
 * Click handler that cancels the StarShopDialog it was given at construction, so each listener
 * instance serves a single dialog.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.StarShopDialog;

class ShopShowCancelListener implements View.OnClickListener {
    final ShopShowActivity activity;
    private final StarShopDialog dialog;
    
    ShopShowCancelListener(ShopShowActivity activity, StarShopDialog dialog) {
	this.activity = activity;
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	dialog.cancel();
    }
}
