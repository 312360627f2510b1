/*
 * Caches the views of one awaiting-shipment row, including its order-number text and delivery
 * button, so getView can rebind recycled rows without findViewById.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 待发货项
 */

class WaitDeliveryHolder {
	ImageView image;
	
	TextView title; // 标题
	TextView price; // 当前价
	TextView count; // 数量
	TextView specs; // 规格
	TextView totalMoney; // 合计金额
	TextView orderNoView;
	TextView delivery;

    final WaitDeliveryAdapter adapter;
    
    WaitDeliveryHolder(WaitDeliveryAdapter adapter){
    	this.adapter = adapter;
    }
}
