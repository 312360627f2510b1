/*
 * Caches the views of one order row so getView can rebind a recycled row without calling
 * findViewById again.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderListHolder {
	ImageView image;
	TextView title; // 标题
	TextView price; // 价格
	TextView count; // 数量
	TextView specs; // 规格
	TextView totalMoney;// 合计金额

	final OrderListAdapter adapter;

	OrderListHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
