/*
 * Caches the views of one unpaid-order row, including the delivery button, so recycled rows are
 * rebound without findViewById.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 待付款项
 */

class WaitPayHolder {
	ImageView image;
	TextView title; // 标题
	TextView price; // 当前价
	TextView count; // 数量
	TextView specs; // 规格
	TextView totalMoney;// 合计金额
	TextView delivery;
	
	final WaitPayAdapter2 adapter;

	WaitPayHolder(WaitPayAdapter2 adapter) {
		this.adapter = adapter;
	}
}
