/*
 * Handles a tap on an awaiting-receipt row by starting ActOrderInfo2 from the adapter's context
 * with the row's order number under the extra key orderNo.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

class TipOrderClickListener implements View.OnClickListener {

	private final String orderNo;
	final TipOrderAdapter adapter;

	TipOrderClickListener(TipOrderAdapter paramAdapter, String orderNo) {
		this.adapter = paramAdapter;
		this.orderNo = orderNo;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(adapter.context, ActOrderInfo2.class);
			intent.putExtra("orderNo", orderNo);
			adapter.context.startActivity(intent);
		} catch (Exception e) {
		}
	}

}
