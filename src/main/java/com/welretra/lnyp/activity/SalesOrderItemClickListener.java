/*
 * When a sales-order row is clicked, opens the shop page for that row's store, passing the JSON
 * "storeId" as the "storeid" extra.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class SalesOrderItemClickListener implements View.OnClickListener {
	private final JSONObject storeObject;
	final SalesOrderAdapter adapter;

	SalesOrderItemClickListener(SalesOrderAdapter adapter, JSONObject storeObject) {
		this.adapter = adapter;
		this.storeObject = storeObject;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ShopShowActivity.class);
		try {
			intent.putExtra("storeid", storeObject.getString("storeId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.activity.startActivity(intent);
	}

}
