/*
 * Clicking the share button on the sales screen calls shareGoods on that activity.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class SalesButtonClickListener implements View.OnClickListener {

	final SalesActivity activity;

	SalesButtonClickListener(SalesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareGoods();
	}

}
