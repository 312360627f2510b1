/*
 * Caches the views of one unpaid-order row, including its container and its close and pay buttons,
 * so recycled rows skip findViewById.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 待付款项
 */

class PayableOrderHolder {
	ImageView image;

	TextView title; // 标题
	TextView price; // 当前价
	TextView count; // 数量
	TextView specs; // 规格
	TextView totalMoney; // 合计金额
	LinearLayout container;
	/**取消按钮*/
	TextView closeButton;
	/**支付按钮*/
	TextView payButton;

	final PayableOrderAdapter adapter;

	PayableOrderHolder(PayableOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
