package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

/**
 * Opens ActOrderInfo2 with the row's orderNo when a payable order row is tapped; it does nothing
 * if the order number is null or empty.
 */
class PayableOrderClickListener implements View.OnClickListener {

	private final String orderNo;
	final PayableOrderAdapter adapter;

	PayableOrderClickListener(PayableOrderAdapter adapter, String orderNo) {
		this.adapter = adapter;
		this.orderNo = orderNo;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(orderNo)){
			Intent intent = new Intent(this.adapter.context, ActOrderInfo2.class);
			intent.putExtra("orderNo", this.orderNo);
			this.adapter.context.startActivity(intent);
		}
	}

}
