/*
 * Closes the network reminder dialog when its confirm button is tapped. It saves the "netRemind"
 * flag if the reminder box is checked, then starts the splash flow and the image loader.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.TipDialog;

class ConfirmNetListener implements View.OnClickListener {
    final SplashActivity activity;
    private final TipDialog dialog;
    ConfirmNetListener(SplashActivity activity, TipDialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (dialog.isRemindChecked()) {
            activity.prefs.putBoolean("netRemind", true);
        }
        activity.startSplash();
        activity.initImageLoader();
    }
}
