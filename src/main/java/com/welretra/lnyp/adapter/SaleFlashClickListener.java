/*
 * Click listener tied to one flash-sale item; on click it asks its adapter to open that item's
 * goods detail screen.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

import org.json.JSONObject;

class SaleFlashClickListener implements View.OnClickListener {

	final SaleFlashAdapter adapter;

	private final JSONObject goods;

	SaleFlashClickListener(SaleFlashAdapter adapter, JSONObject goods) {
		this.adapter = adapter;
		this.goods = goods;
	}
	@Override
	public void onClick(View view) {
		adapter.openGoodsDetail(goods);
	}

}
