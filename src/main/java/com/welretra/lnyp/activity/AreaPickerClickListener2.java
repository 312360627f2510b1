/*
 * On click, opens an area picker preloaded with the refund activity's current province, city and
 * area. Its cancel and confirm buttons are wired to listeners that hold both this listener and the
 * dialog.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.AreaPickerDialog;

class AreaPickerClickListener2 implements View.OnClickListener {
	final ActRefund refundActivity;

	AreaPickerClickListener2(ActRefund refundActivity) {
		this.refundActivity = refundActivity;
	}

	@Override
	public void onClick(View v) {
		AreaPickerDialog picker = new AreaPickerDialog(refundActivity.context, refundActivity.province, refundActivity.city, refundActivity.area, true);
		// 取消按钮的事件
		picker.setCancelListener(new AreaPickerCancelListener(this, picker));
		// 确定按钮的事件
		picker.setOkListener(new AreaPickerConfirmListener(this, picker));
		picker.show();
		
	}
}
