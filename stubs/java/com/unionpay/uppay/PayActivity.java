/* Stand-in for the UnionPay pay page (not served by any registry): billing stand-in that returns "pay_result" = UPPayAssistEx.testResult ("cancel" unless a test sets it) and closes. */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.testResult));
		finish();
	}
}
