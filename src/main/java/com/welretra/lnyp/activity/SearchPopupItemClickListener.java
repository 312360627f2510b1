/*
 * Applies the chosen search type from the popup list. Position 0 gives type 1 with the product
 * label; position 1 gives type 2 with the shop label.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;

/**
 * The tapped row sets the search type: product (type 1) or shop (type 2).
 */
class SearchPopupItemClickListener implements AdapterView.OnItemClickListener {

	final SearchPopupRunnable runnable;

	SearchPopupItemClickListener(SearchPopupRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		runnable.activity.typeText.setText(position == 0 ? R.string.search_product : R.string.search_shop);
		runnable.activity.searchType = position + 1;

		// The popup is dismissed, which runs its dismiss listener, and its reference is cleared so
		// the next open builds a new popup.
		if (null != runnable.activity.typePopup) {
			runnable.activity.typePopup.dismiss();
			runnable.activity.typePopup = null;
		}

	}
}
