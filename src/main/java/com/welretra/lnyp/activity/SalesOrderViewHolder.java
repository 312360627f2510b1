/*
 * Caches the four text views of one sales-order row. The adapter stores it in the row view's tag
 * and fills it on each bind.
 */
package com.welretra.lnyp.activity;

import android.widget.TextView;

class SalesOrderViewHolder {
	final SalesOrderAdapter adapter;
	/**
	 * 订单号
	 */
	TextView orderText;
	/**
	 * 店名
	 */
	TextView nameText;
	/**
	 * 销售额
	 */
	TextView saleMoneyText;
	/**
	 * 销售量
	 */
	TextView salesNumText;
	
	SalesOrderViewHolder(SalesOrderAdapter adapter) {
		this.adapter = adapter;
	}
	
}
