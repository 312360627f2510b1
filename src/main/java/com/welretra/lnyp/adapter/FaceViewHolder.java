/*
 * Caches a face cell's ImageView and keeps a reference to its FaceAdapter.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;

class FaceViewHolder {
    public ImageView image;
    final FaceAdapter adapter;

    FaceViewHolder(FaceAdapter adapter) {
        this.adapter = adapter;
    }
}
