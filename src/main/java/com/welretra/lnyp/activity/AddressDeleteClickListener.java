/*
 * On tap, stores the row's position in the activity's pageIndex and calls loadAddressList with the
 * row's consignee_id, both captured when the row was bound.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class AddressDeleteClickListener implements View.OnClickListener {
	final AddressAdapter adapter;

	AddressDeleteClickListener(AddressAdapter adapter, int position, String consignee_id) {
		this.adapter = adapter;
		this.position = position;
		this.consignee_id = consignee_id;
	}
	private final int position;
	private final String consignee_id;

	@Override
	public void onClick(View view) {
		adapter.activity.pageIndex = position;
		adapter.activity.loadAddressList(consignee_id);
	}

}
