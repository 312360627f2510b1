package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for one unpaid-order row, kept in the row's tag.
 */
class WaitPayViewHolder {

	/** 图片 */
	ImageView image;

	/** 标题 */
	TextView title;

	/** 价格 */
	TextView price;

	/** 数量 */
	TextView count;

	/** 规格 */
	TextView specs;
	/** 提示 */
	TextView tip;
	
	/** 订单号 */
	TextView orderNo;
	/** 总价 */
	TextView totalMoney;

	/** 所属的adapter */
	final WaitPayAdapter adapter;

	WaitPayViewHolder(WaitPayAdapter adapter) {
		this.adapter = adapter;
	}
}
