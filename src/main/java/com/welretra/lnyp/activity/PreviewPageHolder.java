/*
 * Groups the preview screen's views, including pageCounter, which both the page-change and delete
 * listeners rewrite.
 */
package com.welretra.lnyp.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class PreviewPageHolder {
    LinearLayout contentLayout;
    LinearLayout footerLayout;
    TextView pageCounter;
    TextView titleView;
    final PreviewPicActivity activity;

    PreviewPageHolder(PreviewPicActivity previewPicActivity) {
        this.activity = previewPicActivity;
    }
}
