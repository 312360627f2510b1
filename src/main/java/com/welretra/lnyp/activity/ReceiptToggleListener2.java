/*
 * Toggles the company invoice choice. A click while receiptType is 2 clears both boxes and sets 0;
 * any other value checks company, unchecks personal and sets 2, so both 0 and 1 become 2.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;

class ReceiptToggleListener2 implements View.OnClickListener {
	
	final OrderItemAdapter adapter;

	ReceiptToggleListener2(OrderItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.orderData.receiptType == 2) {// company, 取消公司选择
			// If personal was checked, unchecking it fires the ReceiptCheckedListener set in
			// bindReceiptView, which hides the tax edit and clears receiptChecked.
			adapter.activity.invoiceHolder.personalCheckBox.setChecked(false);
			adapter.activity.invoiceHolder.companyCheckBox.setChecked(false);
			adapter.activity.orderData.receiptType = 0;
		} else {// set company
			adapter.activity.invoiceHolder.personalCheckBox.setChecked(false);
			adapter.activity.invoiceHolder.companyCheckBox.setChecked(true);
			adapter.activity.orderData.receiptType = 2;
		}

		Log.i("confirmorder", "#####commitMessage.receiptType="
				+ adapter.activity.orderData.receiptType);
	}
}
