/*
 * Update dialog's cancel handler: it reports a refusal to the UpdateListener only when the update
 * is forced, and otherwise does nothing here.
 */
package com.welretra.lnyp.util;

import android.view.View;

class ForceUpdateCancelListener implements View.OnClickListener {
	final UpdateChecker owner;

	ForceUpdateCancelListener(UpdateChecker checker) {
		owner = checker;
	}

	@Override
	public void onClick(View arg0) {
		if (owner.updateListener != null && owner.forceUpdate) {
			owner.updateListener.onUpdateDeclined();
		}
	}
}
