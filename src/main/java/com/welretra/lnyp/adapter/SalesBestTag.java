/*
 * Tag stored on each SalesBestAdapter row, recording its type (0 for cover, 1 for product) and the
 * matching holder.
 */
package com.welretra.lnyp.adapter;

class SalesBestTag {
  final SalesBestAdapter adapter;
  //  Marking different items
  int viewType;
  CoverHolder coverHolder;
  GoodsHolder goodsHolder;

  SalesBestTag(SalesBestAdapter adapter) {
    this.adapter = adapter;
  }
}
