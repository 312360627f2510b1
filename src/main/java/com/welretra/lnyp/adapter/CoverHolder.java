/*
 * Holds the cover image view of SalesBestAdapter's first row, stored in that row's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;

class CoverHolder {
  final SalesBestAdapter adapter;

  CoverHolder(SalesBestAdapter adapter) {
    this.adapter = adapter;
  }

  ImageView cover;
}
