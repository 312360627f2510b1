/*
 * Clears the saved search history on click. It removes the stored key, empties the history
 * adapter, hides the clear-history area and shows a confirmation tip.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.PrefsHelper;

class SearchHistoryClearListener implements View.OnClickListener {
	final SearchAgencyActivity activity;

	SearchHistoryClearListener(SearchAgencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The key here must match the one that addSearchHistory writes, or the history comes back
		// on the next load.
		PrefsHelper.getInstance(activity.context).removeKey(
				"key_search_history");
		activity.historyAdapter.clear();
		activity.clearHistoryLayout.setVisibility(View.GONE);
		activity.showTip("成功清除历史记录！");
	}
}
