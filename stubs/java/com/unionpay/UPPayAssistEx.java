/* Stand-in for the UnionPay plugin launcher (not served by any registry): billing stand-in that answers unpaid ("cancel"); no networking. */
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

public final class UPPayAssistEx {
	/** For tests only: the "pay_result" the pay page returns ("success", "fail" or "cancel"). The app never sets it. */
	public static volatile String testResult = "cancel";

	/** Request code under which the app reads the UnionPay result in onActivityResult. */
	static final int REQUEST_CODE = 10;

	private UPPayAssistEx() {
	}

	/** Starts the pay page for the transaction number; it returns "pay_result" to the activity's onActivityResult. */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Log.w("UPPayAssistEx", "pay page not declared: " + e);
		}
	}
}
