/*
 * Holds the views of one row along with the CardAdapter passed at construction, which stays fixed
 * for the holder's life.
 */
package com.welretra.lnyp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class RowViewHolder {

	LinearLayout row;
	TextView label;
	TextView status;
	TextView value;
	TextView secondary;
	TextView tertiary;
	TextView extra;
	TextView action;
	final CardAdapter adapter;
	
	RowViewHolder(CardAdapter adapter){
		this.adapter = adapter;
	}
}
