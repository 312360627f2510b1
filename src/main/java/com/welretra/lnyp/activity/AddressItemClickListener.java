/*
 * Returns the tapped address to the screen that started address selection. The row's JSON object
 * is serialized into the "address" extra, set as an OK result, and the activity then finishes.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class AddressItemClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    private final JSONObject item;
    
    AddressItemClickListener(AddressListAdapter adapter, JSONObject item) {
	this.adapter = adapter;
	this.item = item;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("address",item.toString());
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		adapter.activity.finish();
	}
}
