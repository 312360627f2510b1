/*
 * Restores the activity window to full opacity when the bank popup closes, undoing the 0.5 dimming
 * that BankMenuRunnable applies before showing it.
 */
package com.welretra.lnyp.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class BankMenuDismissListener implements PopupWindow.OnDismissListener {
    BankMenuDismissListener(BankMenuRunnable bankmenurunnable) {
        owner = bankmenurunnable;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutparams = owner.activity.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        owner.activity.getWindow().setAttributes(layoutparams);
    }

    final BankMenuRunnable owner;
}
