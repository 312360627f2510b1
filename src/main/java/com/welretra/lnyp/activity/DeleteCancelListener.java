package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;

import com.welretra.lnyp.util.TipDialog;

/**
 * Cancel button of the delete dialog; this one removes the current image.
 */
class DeleteCancelListener implements View.OnClickListener {
    private final TipDialog dialog;
    final PreviewPicActivity activity;

    DeleteCancelListener(PreviewPicActivity previewPicActivity, TipDialog dialog) {
        this.activity = previewPicActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.i("PreviewPic", "lastposition:" + this.activity.currentPosition);
        this.activity.imagePaths.remove(this.activity.currentPosition);
        // Deleting the last image returns RESULT_OK (-1) with resultIntent and closes the preview.
        if (this.activity.imagePaths.size() == 0) {
            this.activity.setResult(-1, this.activity.resultIntent);
            this.activity.finish();
            return;
        }
        this.dialog.dismiss();
        this.activity.pagerAdapter.notifyDataSetChanged();
        // currentPosition is not changed, so after deleting the last page the counter can read
        // past the end, e.g. "3/2".
        this.activity.topBar.pageCounter.setText(new StringBuilder(String.valueOf(this.activity.currentPosition + 1)).append("/").append(this.activity.imagePaths.size()).toString());
    }
}
