/*
 * Launches the UnionPay payment screen with the order's tn value. It uses mode "01" when
 * production is true and "00" otherwise.
 */
package com.welretra.lnyp.unionpay;

import android.app.Activity;
import android.os.Handler;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.welretra.lnyp.pay.PayChannel2;
import com.welretra.lnyp.pay.PayOrder;

import java.lang.ref.WeakReference;

public class UnionPayLauncher extends PayChannel2 {

	@Override
	public void startPay(Activity activity, WeakReference<Handler> handler, PayOrder order, boolean production) {
		String TN = order.getTn();
		String mode = production ? "01" : "00";
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, TN, mode);
	}
	
}
