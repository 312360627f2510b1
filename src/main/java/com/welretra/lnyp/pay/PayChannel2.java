package com.welretra.lnyp.pay;

import android.app.Activity;
import android.os.Handler;

import com.welretra.lnyp.unionpay.UnionPayLauncher;

import java.lang.ref.WeakReference;

/**
 * A payer for one route. Alipay reports to the handler (message 100, status in arg2, text in
 * obj); UnionPay answers through the activity's onActivityResult (request 10, "pay_result").
 */
public abstract class PayChannel2 {

	public static PayChannel2 getPayer(PayChannel channel) {
		if (channel == PayChannel.UNIONPAY) {
			return new UnionPayLauncher();
		}
		// Every channel other than UNIONPAY, null included, gets the Alipay payer.
		return new AlipayPayer();
	}

	public abstract void startPay(Activity activity, WeakReference<Handler> handler, PayOrder order, boolean production);

	/**
	 * Only forwards to startPay, which each payer implements.
	 */
	public void pay(Activity activity, WeakReference<Handler> handler, PayOrder order, boolean production) {
		startPay(activity, handler, order, production);
	}
}
