/*
 * Cancels the given TipDialog when its button is clicked and does nothing else; a null dialog
 * makes the click do nothing.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

class CancelDialogListener implements View.OnClickListener {
    CancelDialogListener(AddBankNumActivity addbanknumactivity, TipDialog tipdialog) {
        activity = addbanknumactivity;
        dialog = tipdialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    final AddBankNumActivity activity;
    private final TipDialog dialog;
}
