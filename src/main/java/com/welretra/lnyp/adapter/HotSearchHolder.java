/*
 * Caches the keyword text view of one hot search row, kept in the row's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.TextView;

class HotSearchHolder {
  final HotSearchAdapter adapter;
  HotSearchHolder(HotSearchAdapter adapter) {
    this.adapter = adapter;
  }

  TextView keywordView;
}
