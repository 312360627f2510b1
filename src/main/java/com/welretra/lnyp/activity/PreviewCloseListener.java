/*
 * Keeps the dialog and the activity it was built with; a click only dismisses the dialog, leaving
 * the image list and pager untouched.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

/**
 * Cancel button of the delete dialog; only closes the dialog.
 */
class PreviewCloseListener implements View.OnClickListener {
    private final TipDialog dialog;
    final PreviewPicActivity activity;

    PreviewCloseListener(PreviewPicActivity previewPicActivity, TipDialog dialog) {
        this.activity = previewPicActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
