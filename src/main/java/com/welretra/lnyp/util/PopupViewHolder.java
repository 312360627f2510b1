/*
 * Groups the grid, title and container views for one option group, tied to its ChooseInfoDialog.
 */
package com.welretra.lnyp.util;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PopupViewHolder {
    final ChooseInfoDialog host;
    GridView grid;
    TextView title;
    LinearLayout container;

    PopupViewHolder(ChooseInfoDialog dialog) {
        host = dialog;
    }
}
