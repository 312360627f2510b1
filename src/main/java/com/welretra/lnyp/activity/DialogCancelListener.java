/*
 * Click listener that cancels the license dialog given at construction; Dialog.cancel also runs
 * any cancel listener set on that dialog.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.LicenseDialog;

class DialogCancelListener implements View.OnClickListener {

    final RegisterActivity activity;
    private final LicenseDialog dialog;

    DialogCancelListener(RegisterActivity activity, LicenseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
