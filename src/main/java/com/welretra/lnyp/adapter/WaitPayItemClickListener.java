/*
 * Handles a tap on an unpaid-order row by starting ActOrderInfo2 from the adapter's context,
 * passing the row's order number under the extra key orderNo.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.activity.ActOrderInfo2;

class WaitPayItemClickListener implements View.OnClickListener {

	private final String orderNo;
	final WaitPayAdapter2 adapter;

	WaitPayItemClickListener(WaitPayAdapter2 paramWaitPayAdapter, String orderNo) {
		this.adapter = paramWaitPayAdapter;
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
