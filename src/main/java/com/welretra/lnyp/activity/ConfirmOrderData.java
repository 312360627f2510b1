/*
 * Holds the state of an order being confirmed, with products and item holders each kept in a map
 * keyed by id.
 */
package com.welretra.lnyp.activity;

import java.util.HashMap;

class ConfirmOrderData
{
	int count;
	String addressId;
	String orderNo;
	String remark;
	String memo;
	String shipping;
	String payType;
	String invoice;
	String coupon;
	int maxItems;
	String tag;
	String status;
	String extra;
	int receiptType;
	String receiptContent;
	String message;
	int shippingOptionId;
	HashMap<String,ConfirmOrderItem> productsById;
	HashMap<String,OrderDataHolder> itemsById;

	ConfirmOrderData(ConfirmOrderActivity activity)
	{
		itemsById = new HashMap<String,OrderDataHolder> ();
		// New instances start with maxItems set to 14.
		maxItems = 14;
		productsById = new HashMap<String,ConfirmOrderItem> ();
		this.activity = activity;
	}
	final ConfirmOrderActivity activity;
}
