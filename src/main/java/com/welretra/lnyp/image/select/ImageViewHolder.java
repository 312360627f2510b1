/*
 * Holds one grid cell's image view and the adapter that built it.
 */
package com.welretra.lnyp.image.select;

import android.widget.ImageView;

class ImageViewHolder {
    ImageView imageView;
    final ImageGridAdapter adapter;

    ImageViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
