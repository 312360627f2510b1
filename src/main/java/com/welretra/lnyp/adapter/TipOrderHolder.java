/*
 * Caches the views of one awaiting-receipt row, including the pay-wait button, the order-number
 * text and two further text views, so recycled rows skip findViewById.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TipOrderHolder {
	ImageView image;
	TextView title; // 标题
	TextView price; // 当前价
	TextView count; // 数量
	TextView specs; // 规格
	TextView totalMoney; // 合计金额
	TextView payWait;
	TextView transport;
	TextView orderNoView;
	TextView tip;

	final TipOrderAdapter adapter;

	TipOrderHolder(TipOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
