package com.welretra.lnyp.image.select;

import android.view.View;
import android.widget.AdapterView;

/**
 * Grid tap handler: when the adapter shows a camera entry, cell 0 opens the camera; every other
 * tap passes the tapped ImageItem to the fragment.
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImageSelectFragment fragment;
    private final int position;

    ImageItemClickListener(ImageSelectFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (fragment.imageAdapter.isShowCamera()) {
            // the first cell is the camera entry
            if (pos == 0) {
                fragment.openCamera();
            } else {
                ImageItem item = (ImageItem) parent.getAdapter().getItem(pos);
                // Passes the position fixed at construction, not the tapped pos.
                fragment.selectImage(item, position);
            }
        } else {
            ImageItem item = (ImageItem) parent.getAdapter().getItem(pos);
            fragment.selectImage(item, position);
        }
    }
}
