/*
 * Cancels the given TipDialog, if any, and then calls the activity's initImageLoader; that call
 * runs even when no dialog was given.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

class ConfirmDialogListener implements View.OnClickListener {
    ConfirmDialogListener(AddBankNumActivity addbanknumactivity, TipDialog tipdialog) {
        activity = addbanknumactivity;
        dialog = tipdialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.cancel();
        }
        activity.initImageLoader();
    }

    final AddBankNumActivity activity;
    private final TipDialog dialog;
}
