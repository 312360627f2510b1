/*
 * Opens the order detail screen for one order number when its row is clicked, starting it from the
 * adapter's context; any failure to start it is swallowed.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

class WaitAppraiseClickListener implements View.OnClickListener {
	final WaitAppraiseAdapter adapter;

	private final String orderNo;

	WaitAppraiseClickListener(WaitAppraiseAdapter adapter, String orderNo) {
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
