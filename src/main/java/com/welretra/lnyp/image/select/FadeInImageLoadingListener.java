package com.welretra.lnyp.image.select;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Image-load callback for the grid adapter that fades a newly loaded bitmap into its image view
 * over 500 ms.
 */
class FadeInImageLoadingListener extends SimpleImageLoadingListener {
    final ImageGridAdapter adapter;

    FadeInImageLoadingListener(ImageGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        // The list is created on each call and starts empty, so the first-display check is true
        // for every load that returns a bitmap.
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        if (bitmap != null) {
            // The view is cast to ImageView, as ImageGridAdapter.getView passes one.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
