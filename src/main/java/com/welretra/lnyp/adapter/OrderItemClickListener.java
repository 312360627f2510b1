/*
 * Handles a tap on an order row by opening ActOrderInfo2 from the adapter's context, passing the
 * row's order number under the extra key orderNo.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

class OrderItemClickListener implements View.OnClickListener {

	private final String orderNo;
	final OrderListAdapter adapter;

	OrderItemClickListener(OrderListAdapter paramAdapter, String orderNo) {
		this.adapter = paramAdapter;
		this.orderNo = orderNo;
	}

	@Override
	public void onClick(View v) {
		try{
			Intent intent = new Intent(this.adapter.context, ActOrderInfo2.class);
			intent.putExtra("orderNo", this.orderNo);
			this.adapter.context.startActivity(intent);
		}
		catch(Exception e){}
	}

}
