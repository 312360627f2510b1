package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;

/**
 * Whatever row is tapped, the search type is set to product (type 1).
 */
class SearchPopupItemClickListener implements AdapterView.OnItemClickListener {

	final SearchPopupRunnable runnable;

	SearchPopupItemClickListener(SearchPopupRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		runnable.activity.typeText.setText(R.string.search_product);
		runnable.activity.searchType = 1;

		if (null != runnable.activity.typePopup) {
			runnable.activity.typePopup.dismiss();
			runnable.activity.typePopup = null;
		}

	}
}
