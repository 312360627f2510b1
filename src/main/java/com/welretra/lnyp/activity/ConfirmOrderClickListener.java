/*
 * Handles the back arrow and the pay button of the order confirmation screen.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

class ConfirmOrderClickListener implements View.OnClickListener
{
	final ConfirmOrderActivity activity;

	ConfirmOrderClickListener(ConfirmOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_top_back_back:
				activity.onBackPressed();
				break;
			case R.id.btn_pay_bill:
				// The checks run in order, address first and then payment; each failure shows its
				// own warning and stops.
				if (!activity.hasAddress) {
					Toast.makeText(activity.context, activity.getString(R.string.ConfirmOrderActivity_noaddress_warning), Toast.LENGTH_SHORT).show();
					return;
				}
				if (!activity.hasPayment()) {
					Toast.makeText(activity.context, activity.getString(R.string.ConfirmOrderActivity_nopayment_warning), Toast.LENGTH_SHORT).show();
					return;
				}
				// When the intent asks for a verify code, this click submits nothing.
				boolean isNeedverifyCode = activity.getIntent().getBooleanExtra("isNeedVerifyCode", false);
				if (!isNeedverifyCode) {
					// Shipping option 115 goes through verifyAndSubmit; any other option submits
					// directly.
					if (activity.commitMessage.shippingOptionId == 115)
						activity.verifyAndSubmit();
					else
						activity.submitOrder();
				}
				break;
		}
	}
}
