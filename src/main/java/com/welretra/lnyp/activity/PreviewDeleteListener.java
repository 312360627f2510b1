/*
 * Deletes the image at the activity's currentPosition from imagePaths. If the list becomes empty,
 * it returns RESULT_OK with the activity's intent and finishes. Otherwise it closes the dialog,
 * makes the pager rebuild its pages and rewrites the "n/total" counter.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.welretra.lnyp.util.TipDialog;

/**
 * Confirm button of the delete dialog; removes the current image.
 */
class PreviewDeleteListener implements View.OnClickListener {
    private final TipDialog dialog;
    final PreviewPicActivity activity;

    PreviewDeleteListener(PreviewPicActivity previewPicActivity, TipDialog dialog) {
        this.activity = previewPicActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.i("PreviewPic", "lastposition:" + this.activity.currentPosition);
        this.activity.imagePaths.remove(this.activity.currentPosition);
        // Deleting the last image ends the screen at once, so the result intent is delivered with
        // no images left to show.
        if (this.activity.imagePaths.size() == 0) {
            this.activity.setResult(Activity.RESULT_OK, this.activity.intent);
            this.activity.finish();
            return;
        }
        this.dialog.dismiss();
        this.activity.pagerAdapter.notifyDataSetChanged();
        // The counter is 1-based. With currentPosition 1 and two images left after the removal, it
        // reads "2/2".
        this.activity.holder.pageCounter.setText((this.activity.currentPosition + 1) + "/" + this.activity.imagePaths.size());
    }
}
