/*
 * Click listener that dismisses the GroupBuyDialog's inner dialog whenever the bound view is
 * tapped.
 */
package com.welretra.lnyp.util;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	
	final GroupBuyDialog dialog;
	
	CloseClickListener(GroupBuyDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
	}

}
