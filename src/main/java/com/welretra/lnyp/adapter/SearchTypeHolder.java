/*
 * Caches the label view of one search type row in that row's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.TextView;

class SearchTypeHolder {
  final SearchTypeAdapter adapter;
  SearchTypeHolder(SearchTypeAdapter adapter) {
    this.adapter = adapter;
  }

  TextView typeView;
}
