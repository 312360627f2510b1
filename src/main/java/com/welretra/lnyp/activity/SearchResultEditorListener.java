/*
 * Starts a new keyword search when the search box's editor action fires. Empty or blank input only
 * shows a hint toast. Otherwise the trimmed text becomes the keyword, and category, page and sort
 * are reset before loading.
 */
package com.welretra.lnyp.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;

import org.json.JSONArray;

/**
 * 监听搜索框编辑完成
 * 
 */
class SearchResultEditorListener implements TextView.OnEditorActionListener {
    final SearchResultActivity activity;
    
    SearchResultEditorListener(SearchResultActivity activity) {
	this.activity = activity;
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (TextUtils.isEmpty(activity.searchInput.getText().toString().trim())) {
		    Toast.makeText(activity.context, activity.getString(R.string.search_hit), Toast.LENGTH_SHORT).show();
		} else {
			activity.categoryId = 0;
			activity.keyword = activity.searchInput.getText().toString().trim();
			activity.page = 1;
			activity.sortOrder = SearchResultActivity.sortDesc;
			// The results array is replaced rather than appended to, so the new search starts from
			// an empty list.
			activity.results = new JSONArray();
		    activity.loadData(false, true, false);
		}
		// Returning true consumes the action in both branches, including for blank input.
		return true;
	}
}
