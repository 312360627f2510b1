/*
 * Mirrors the personal-invoice checkbox into the tax edit's visibility and into
 * activity.receiptChecked, which bindReceiptView reads when the row is rebound. It acts on
 * activity.invoiceHolder, the holder of the most recently bound invoice row.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.CompoundButton;

class ReceiptCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final OrderItemAdapter adapter;

	ReceiptCheckedListener(OrderItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.activity.invoiceHolder.taxNoEdit.setVisibility(View.VISIBLE);
		} else {
			adapter.activity.invoiceHolder.taxNoEdit.setVisibility(View.GONE);
		}
		adapter.activity.receiptChecked = isChecked;
	}
}
