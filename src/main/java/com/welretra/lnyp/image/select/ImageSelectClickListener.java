/*
 * Click listener that keeps a reference to the image-select fragment; its onClick takes no action.
 */
package com.welretra.lnyp.image.select;

import android.view.View;

class ImageSelectClickListener implements View.OnClickListener {
    final ImageSelectFragment fragment;

    ImageSelectClickListener(ImageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

}
