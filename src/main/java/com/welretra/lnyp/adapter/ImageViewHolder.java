/*
 * Holds the image view of one row together with the WishPictureAdapter that owns it.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;

class ImageViewHolder{

    /**图片*/
    ImageView image;

    /**所属的adapter */
    final WishPictureAdapter adapter;

    /**
     * @param adapter 所属的adapter
     */
    ImageViewHolder(WishPictureAdapter adapter) {
        this.adapter = adapter;
    }
}
