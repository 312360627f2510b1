/*
 * Keeps the preview screen in step with paging. The "n/total" counter is updated only while images
 * are local. currentPosition follows the selected page, so the delete listener removes the image
 * currently shown.
 */
package com.welretra.lnyp.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PreviewPageChangeListener implements OnPageChangeListener {
    final PreviewPicActivity activity;

    PreviewPageChangeListener(PreviewPicActivity previewPicActivity) {
        this.activity = previewPicActivity;
    }

    @Override
    public void onPageSelected(int position) {
        if (PreviewPicActivity.isLocalImage) {
            // Example: selecting index 2 of 5 paths shows "3/5".
            this.activity.holder.pageCounter.setText((position + 1) + "/" + this.activity.imagePaths.size());
        }
        // currentPosition is updated only when the page actually changes.
        if (position != this.activity.currentPosition) {
            ZoomImageView imageView = (ZoomImageView) this.activity.viewPager.findViewWithTag(String.valueOf(this.activity.imagePaths.get(position)));
            this.activity.currentPosition = position;
        }
    }

    @Override
    public void onPageScrolled(int postion, float xOffsetRatio, int pixel) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
