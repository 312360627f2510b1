/*
 * Cancel-button listener for the area picker opened by AreaPickerClickListener2; it only cancels
 * the dialog, so the refund activity's province, city and area stay unchanged.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.AreaPickerDialog;

// 取消按钮的事件
class AreaPickerCancelListener implements View.OnClickListener {
	final AreaPickerClickListener2 outer;
	private final AreaPickerDialog dialog;

	AreaPickerCancelListener(AreaPickerClickListener2 outer, AreaPickerDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null)
			this.dialog.cancel();
	}
}
