/*
 * Holds the five text views of one rebate detail row, so RebateDetailAdapter looks them up only
 * once per inflated row.
 */
package com.welretra.lnyp.activity;

import android.widget.TextView;

class RebateDetailViewHolder {
	final RebateDetailAdapter adapter;
	RebateDetailViewHolder(RebateDetailAdapter adapter){
		this.adapter = adapter;
	}
	TextView moneyView;
	TextView statusView;
	TextView descView;
	TextView dateView;
	TextView orderNumView;

}
