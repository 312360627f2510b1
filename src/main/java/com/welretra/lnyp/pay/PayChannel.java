package com.welretra.lnyp.pay;

/**
 * The payment routes an order can take: Alipay (server payment id 14) and UnionPay (97).
 */
public enum PayChannel {
	/**
	 * getPayer sends UNIONPAY to UnionPayLauncher and every other value to Alipay.
	 */
	ALIPAY, UNIONPAY
}
