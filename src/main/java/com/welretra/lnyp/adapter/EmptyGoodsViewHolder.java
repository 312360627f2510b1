/*
 * Holds the views of the empty-list prompt layout so callers can show, hide and fill them.
 */
package com.welretra.lnyp.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmptyGoodsViewHolder {
	LinearLayout nullGoodLayout;
	Button addButton;
	TextView addInfoText;
	LinearLayout nullAddLayout;
}
