package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

/**
 * Confirm button of the delete dialog; only closes the dialog.
 */
class DeleteConfirmListener implements View.OnClickListener {
    private final TipDialog dialog;
    final PreviewPicActivity activity;

    DeleteConfirmListener(PreviewPicActivity previewPicActivity, TipDialog dialog) {
        this.activity = previewPicActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
