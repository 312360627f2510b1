/*
 * Handles the confirm button of ActAlbum's delete dialog. With one image left it empties the path
 * list and closes the screen; otherwise it deletes the current image and rebuilds the pager.
 */
package com.welretra.lnyp.activity;

import android.content.DialogInterface;

class AlbumDeleteListener implements android.content.DialogInterface.OnClickListener {
    AlbumDeleteListener(ActAlbum actAlbum) {
        this.owner = actAlbum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.imagePaths.size() == 1) {
            owner.imagePaths.clear();
            owner.finishSelf();
            return;
        } else {
            owner.deleteImage(owner.currentPosition);
            // Page views are cleared before the adapter drops the entry and is notified, so the
            // pager lays out again from the shorter list.
            owner.viewPager.removeAllViews();
            owner.adapter.removeImage(owner.currentPosition);
            owner.adapter.notifyDataSetChanged();
            return;
        }
    }

    final ActAlbum owner;
}
