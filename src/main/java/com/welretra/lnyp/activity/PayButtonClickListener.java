/*
 * Serves both the top back button and the pay button, telling them apart by view id; other ids are
 * ignored.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.VerifyCodeDialog;

/**
 * 点击“开始支付”之后的验证Listener
 * 	- 1. 判断地址是否填写
 *  - 2. 判断支付方式是否选择
 *  - 3. 是否需要验证码？如果是，弹出验证码Dialog，否则，直接提交订单
 *  
 */
class PayButtonClickListener implements View.OnClickListener {
	
	final VisitConfirmOrderActivity activity;
	
	PayButtonClickListener(VisitConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_back_back:
			activity.onBackPressed();
			break;
		case R.id.btn_pay_bill:
			if (!activity.hasAddress) {
				Toast.makeText( activity.context,
								activity.getString(R.string.ConfirmOrderActivity_noaddress_warning),
								Toast.LENGTH_SHORT ).show();
			} else if(!activity.initImageLoader()){
				Toast.makeText(activity.context,activity.getString(R.string.ConfirmOrderActivity_nopayment_warning), Toast.LENGTH_SHORT).show();
			} else {
				// 如果需要校验码，则弹出dialog，否则直接提交订单
				if (activity.getIntent().getBooleanExtra("isNeedVerifyCode", false)) {
					VerifyCodeDialog dialog = new VerifyCodeDialog( activity.context,
																	activity.orderHandler );
					dialog.setCancelable(false);
					dialog.show();// 弹出输入验证码对话框
				} else {
					activity.submitOrder();
				}
			}
			break;

		default:
			break;
		}
	}

}
