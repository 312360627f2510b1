/*
 * Caches the views of one SalesBestAdapter product row, kept inside a SalesBestTag, so a recycled
 * row can be rebound without repeated findViewById calls.
 */
package com.welretra.lnyp.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class GoodsHolder {
  final SalesBestAdapter adapter;

  GoodsHolder(SalesBestAdapter adapter) {
    this.adapter = adapter;
  }
  FrameLayout container;
  ImageView goodsImage;
  TextView priceView;
  TextView salesView;
  ImageView addImage;
  ImageView shareImage;
  TextView nameView;
}
