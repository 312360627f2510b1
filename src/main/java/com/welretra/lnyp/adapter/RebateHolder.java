/*
 * Caches the dot, month label, two separators, amount view and detail view of one rebate timeline
 * row.
 */
package com.welretra.lnyp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RebateHolder {
  ImageView pointImage;
  TextView monthView;
  View separatorUp;
  View separatorDown;
  TextView rebateView;
  TextView detailView;
}
