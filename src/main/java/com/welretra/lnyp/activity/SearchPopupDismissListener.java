/*
 * When the search-type popup closes, hides the popup indicator icon and clears the selected state
 * of the type icon.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {

	final SearchPopupRunnable runnable;

	SearchPopupDismissListener(SearchPopupRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onDismiss() {
		runnable.activity.popIcon.setVisibility(View.GONE);
		runnable.activity.typeIcon.setSelected(false);
	}
}
