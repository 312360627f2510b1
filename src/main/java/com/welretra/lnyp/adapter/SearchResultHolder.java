/*
 * Caches the views of one search result row along with the layout type it was inflated with;
 * SearchResultAdapter stores it in the row's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchResultHolder {
  final SearchResultAdapter adapter;
  SearchResultHolder(SearchResultAdapter adapter) {
    this.adapter = adapter;
  }
  //  type 0 = product, 1 = shop
  int type;
  LinearLayout container;
  ImageView productImage;
  TextView priceView;
  TextView saleView;
  TextView descriptionView;
}
