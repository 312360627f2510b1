/*
 * Holds the fields of one address row, given to its constructor, and on a tap copies them as
 * extras into an intent for AddAddressActivity with isEdit set to true. The activity of the
 * adapter starts that screen for a result with request code 1. Every string extra uses the same
 * key as the field it comes from, so the edit screen reads each value back under that name.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the tapped address in AddAddressActivity in edit mode; request code 1 reloads the list on
 * return, as for a new address.
 */
class AddressEditClickListener implements View.OnClickListener {
	/**
	 * The adapter's activity gives the context for the intent and also receives the result.
	 */
	final AddressAdapter adapter;
	private final String consignee_id, receiveUserName, receiveUserTel, provice, provicecode, city, citycode,
			deliveryArea, deliveryAreacode, deliveryAddress, deliveryZip, pay_usertel, pay_username;
	/**
	 * This value goes out as an int extra, while every other field goes out as a string.
	 */
	private final int isdefult;

	AddressEditClickListener(AddressAdapter adapter, String consignee_id, String receiveUserName, String receiveUserTel,
			String provice, String provicecode, String city, String citycode, String deliveryArea, String deliveryAreacode,
			String deliveryAddress, String deliveryZip, String pay_usertel, String pay_username, int isdefult) {
		this.adapter = adapter;
		this.consignee_id = consignee_id;
		this.receiveUserName = receiveUserName;
		this.receiveUserTel = receiveUserTel;
		this.provice = provice;
		this.provicecode = provicecode;
		this.city = city;
		this.citycode = citycode;
		this.deliveryArea = deliveryArea;
		this.deliveryAreacode = deliveryAreacode;
		this.deliveryAddress = deliveryAddress;
		this.deliveryZip = deliveryZip;
		this.pay_usertel = pay_usertel;
		this.pay_username = pay_username;
		this.isdefult = isdefult;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity.context, AddAddressActivity.class);
		intent.putExtra("page_from", "");
		intent.putExtra("consignee_id", consignee_id);
		intent.putExtra("receiveUserName", receiveUserName);
		intent.putExtra("receiveUserTel", receiveUserTel);
		intent.putExtra("provice", provice);
		intent.putExtra("provicecode", provicecode);
		intent.putExtra("city", city);
		intent.putExtra("citycode", citycode);
		intent.putExtra("deliveryArea", deliveryArea);
		intent.putExtra("deliveryAreacode", deliveryAreacode);
		intent.putExtra("deliveryAddress", deliveryAddress);
		intent.putExtra("deliveryZip", deliveryZip);
		// The fields above fill in the form that this flag opens for editing.
		intent.putExtra("isEdit", true);
		intent.putExtra("pay_usertel", pay_usertel);
		intent.putExtra("pay_username", pay_username);
		intent.putExtra("isdefult", isdefult);
		// The call goes through the activity and not the bare context, so that activity's
		// onActivityResult receives request code 1.
		adapter.activity.startActivityForResult(intent, 1);
	}
}
