/*
 * Starts the order detail screen for the stored order number from the adapter's context when an
 * unpaid-order row is clicked; exceptions from starting it are ignored.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

class WaitPayClickListener implements View.OnClickListener {
	final WaitPayAdapter adapter;

	private final String orderNo;

	WaitPayClickListener(WaitPayAdapter adapter, String orderNo) {
		this.adapter = adapter;
		this.orderNo = orderNo;
	}

	@Override
	public void onClick(View v) {
		try {
			final Intent featuredIntent = new Intent(adapter.context, ActOrderInfo2.class);
			featuredIntent.putExtra("orderNo", orderNo);
			adapter.context.startActivity(featuredIntent);
		} catch (Exception e) {
		}
	}
}
