/*
 * Holds the cover image view of the best-sellers list's optional leading cover row.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;

class SalesBestCoverHolder{

    /**覆盖图*/
    ImageView cover;

    /**大布局的adapter*/
    final SalesBestDoubleAdapter adapter;

    SalesBestCoverHolder(SalesBestDoubleAdapter adapter) {

        this.adapter = adapter;
    }
}
