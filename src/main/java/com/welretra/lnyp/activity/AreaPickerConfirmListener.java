/*
 * Confirm-button listener for the refund area picker. An incomplete selection only shows a long
 * toast and leaves the dialog open, while a full selection is copied into the refund activity.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.AreaPickerDialog;

// 确定按钮的事件
class AreaPickerConfirmListener implements View.OnClickListener {
	final AreaPickerClickListener2 outer;
	private final AreaPickerDialog dialog;

	AreaPickerConfirmListener(AreaPickerClickListener2 outer, AreaPickerDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (!this.dialog.isSelectionValid()) {
			Toast.makeText(this.outer.refundActivity.context,
					this.outer.refundActivity.getString(R.string.choise_full_area), Toast.LENGTH_LONG).show();
		} else {
			outer.refundActivity.province = this.dialog.getProvince();
			outer.refundActivity.city = this.dialog.getCity();
			outer.refundActivity.area = this.dialog.getCounty();
			
			// The parts are joined with single spaces, so province "A", city "B" and area "C" show
			// as "A B C" on the bank region button.
			final String areaStr = outer.refundActivity.province + " " + outer.refundActivity.city + " " + outer.refundActivity.area;
			
			outer.refundActivity.bankRegionalButton.setText(areaStr);
			
			if (this.dialog != null) {
				this.dialog.cancel();
			}
		}
	}
}
