/*
 * Caches the title view of one search history row, stored as that row's tag.
 */
package com.welretra.lnyp.adapter;

import android.widget.TextView;

class HistoryHolder {
  TextView titleView;
}
