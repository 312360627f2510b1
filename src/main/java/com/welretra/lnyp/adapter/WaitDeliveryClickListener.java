/*
 * Handles a tap on an awaiting-shipment row by opening ActOrderInfo2 from the adapter's context,
 * with the row's orderNo passed as an extra of the same name.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

class WaitDeliveryClickListener implements View.OnClickListener {

	private final String orderNo;
	final WaitDeliveryAdapter adapter;
	
	WaitDeliveryClickListener(WaitDeliveryAdapter paramAdapter, String orderNo) {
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
