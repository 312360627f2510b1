/*
 * Caches one brand row's container, logo and name so BrandAdapter can refill them on reuse.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BrandHolder {
    final BrandAdapter adapter;

    BrandHolder(BrandAdapter adapter) {
        this.adapter = adapter;
    }


    LinearLayout container;

    ImageView logo; // 品牌图

    TextView name; // 品牌
}
