/*
 * Gathers the order fields that the list rows read and write, such as paymentMode, receiptType,
 * leaveMessage, receiptContent and the coupon map.
 */
package com.welretra.lnyp.activity;

import java.util.HashMap;

/**
 * 保存订单数据
 *
 */
class CommitMessage {
	
	final VisitConfirmOrderActivity activity;
	
	String orderId;

	String shopId;

	String receiverName;

	String receiverTel;

	String province;

	String city;

	String address;

	String postcode;

	String leaveMessage;

	int receiptType;

	String receiptContent;

	int paymentMode;

	HashMap<String, CouponInfo> couponMap;

	HashMap<String, PendingOrderInfo> goodsMap;

	String couponCode;

	String contactName;

	String contactTel;

	/**
	 * Both maps start empty rather than null, so bindCardView can call couponMap.size() without a
	 * null check.
	 */
	CommitMessage(VisitConfirmOrderActivity activity) {
		this.activity = activity;
		goodsMap = new HashMap<String, PendingOrderInfo>();
		couponMap = new HashMap<String, CouponInfo>();
	}

}
