/*
 * Closes the tip dialog and finishes the splash activity when the dialog's cancel button is
 * tapped, which ends the launch flow.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.TipDialog;

class CancelDialogListener2 implements View.OnClickListener {
    final SplashActivity activity;
    private final TipDialog dialog;
    CancelDialogListener2(SplashActivity activity, TipDialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
