/*
 * Holds the views of one group-buy row so MyGroupAdapter can look them up once per inflated view
 * and reuse them when the list recycles that row.
 */
package com.welretra.lnyp.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GroupViewHolder {

    final MyGroupAdapter adapter;
    ImageView image;
    TextView name;
    TextView nowPrice;
    TextView groupPrice;
    Button ongoingButton;
    LinearLayout failureLayout;
    Button failureButton;
    Button againButton;
    Button succeedButton;
    ImageView shareImage;

    GroupViewHolder(MyGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
