/*
 * Caches a background tile's image view and check-mark view for row reuse.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;

class BgViewHolder {
    ImageView image;
    ImageView checked;
}
