/* Stand-in for the Alipay payment SDK's PayTask (not served by any registry): billing stand-in that answers cancelled ("6001"); no networking. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** For tests only: the resultStatus the pay page answers ("9000" paid, "6001" cancelled). The app never sets it. */
	public static volatile String testResult = "6001";

	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's form, e.g. resultStatus={6001};memo={操作已经取消。};result={} */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String memo = "9000".equals(testResult) ? "支付成功" : "操作已经取消。";
		return "resultStatus={" + testResult + "};memo={" + memo + "};result={}";
	}
}
