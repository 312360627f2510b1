/*
 * Builds an Alipay order string from a PayOrder, pays with PayTask on a new thread, and sends the
 * parsed result to the caller's handler. startPay stores the activity, handler and order in fields
 * that run reads later, so one instance serves one payment at a time.
 */
package com.welretra.lnyp.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays through the Alipay SDK off the main thread and posts message 100 with the resultStatus in
 * arg2 (9000 = paid) and the memo text in obj.
 */
class AlipayPayer extends PayChannel2 implements Runnable {
	private Activity activity;
	private WeakReference<Handler> handler;
	private PayOrder order;

	@Override
	public void startPay(Activity activity, WeakReference<Handler> handler, PayOrder order, boolean production) {
		this.activity = activity;
		this.handler = handler;
		this.order = order;
		// run does the payment work, so startPay returns at once and the caller's thread does not
		// wait for the payment.
		new Thread(this).start();
	}

	@Override
	public void run() {
		String orderInfo = "out_trade_no=\"" + order.orderNo + "\"&subject=\"" + order.title
				+ "\"&body=\"" + order.remark + "\"&total_fee=\"" + order.amount
				+ "\"&notify_url=\"" + order.backUrl + "\"&return_url=\"" + order.frontUrl + "\"";
		String result = new PayTask(activity).pay(orderInfo, true);
		// The handler is held weakly, so if it was collected or never given, the result is dropped
		// without a message.
		Handler target = handler == null ? null : handler.get();
		if (target == null) {
			return;
		}
		Message msg = target.obtainMessage(100);
		String status = field(result, "resultStatus");
		// A status that is missing or not all digits becomes 0. For example, "9000" parses to
		// 9000, and a missing field's "0" parses to 0.
		msg.arg2 = status.matches("\\d+") ? Integer.parseInt(status) : 0;
		msg.obj = field(result, "memo");
		target.sendMessage(msg);
	}

	private static String field(String result, String key) {
		// Captures the text between the braces after key=. For "resultStatus={6001};memo={x}", the
		// key resultStatus gives "6001"; a key that is not found gives "0".
		Matcher m = Pattern.compile(key + "=\\{([^}]*)\\}").matcher(result);
		return m.find() ? m.group(1) : "0";
	}
}
