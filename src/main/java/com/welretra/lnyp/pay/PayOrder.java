package com.welretra.lnyp.pay;

/**
 * One payment as the server issued it: pay order number, title, amount in yuan, remark, the route,
 * the UnionPay transaction number and the notify (back) and return (front) urls.
 */
public class PayOrder {
	final String orderNo;
	final String title;
	/**
	 * Written unchanged into the Alipay total_fee, e.g. 12.5 gives "12.5".
	 */
	final double amount;
	final String remark;
	final String body;
	/**
	 * payChannel and tn are the only fields that can change after construction.
	 */
	PayChannel payChannel;
	String tn;
	final String backUrl;
	final String frontUrl;

	public PayOrder(String orderNo, String title, double amount, String remark, String body,
			PayChannel payChannel, String tn, String backUrl, String frontUrl) {
		this.orderNo = orderNo;
		this.title = title;
		this.amount = amount;
		this.remark = remark;
		this.body = body;
		this.payChannel = payChannel;
		this.tn = tn;
		this.backUrl = backUrl;
		this.frontUrl = frontUrl;
	}

	public void setPayChannel(PayChannel payChannel) {
		this.payChannel = payChannel;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getTn() {
		return tn;
	}
}
