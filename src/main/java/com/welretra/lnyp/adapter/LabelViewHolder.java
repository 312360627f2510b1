/*
 * Holds a label row's name text and delete icon so MyLabelAdapter can reuse them on recycled rows.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LabelViewHolder {
    final MyLabelAdapter adapter;
    ImageView deleteButton;
    TextView labelName;

    LabelViewHolder(MyLabelAdapter adapter) {
        this.adapter = adapter;
    }
}
