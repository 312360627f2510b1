/*
 * Sizes grid cells after layout: on the first global layout it splits the grid's width into equal
 * columns, hands that size to the fragment's image adapter, then unregisters itself so later
 * layouts leave the size alone.
 */
package com.welretra.lnyp.image.select;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.welretra.lnyp.R;

class ColumnWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageSelectFragment fragment;

    ColumnWidthLayoutListener(ImageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        int numColumns = fragment.gridView.getNumColumns();
        int spacing = fragment.getResources().getDimensionPixelOffset(R.dimen.space_size);
        int gridWidth = fragment.gridView.getWidth();
        // Grid width minus the gaps between columns, divided evenly; e.g. 1080 px, 3 columns and 6
        // px spacing give (1080 - 12) / 3 = 356.
        int columnW = (gridWidth - (spacing * (numColumns - 1))) / numColumns;
        fragment.imageAdapter.setItemSize(columnW);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fragment.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
