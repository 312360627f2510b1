/*
 * Caches the image, frame, name, price and sold-count views of one group-buy row, plus the adapter
 * that built them.
 */
package com.welretra.lnyp.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class GroupGoodsHolder {
	ImageView imageView;
    FrameLayout frameLayout;
    TextView nameView;
    TextView priceView;
    TextView soldView;
	final GroupGoodsAdapter owner;

	GroupGoodsHolder(GroupGoodsAdapter parent) {
        this.owner = parent;
    }
}
