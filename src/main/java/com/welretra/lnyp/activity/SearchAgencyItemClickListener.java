/*
 * Handles a tap on a saved search in the history list. It saves the keyword to the search history
 * again, then opens the product search results with that keyword. Last, it closes the agency
 * search screen.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SearchAgencyItemClickListener implements AdapterView.OnItemClickListener {
	final SearchAgencyActivity activity;

	SearchAgencyItemClickListener(SearchAgencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The list position is used directly as an index into historyList, so the adapter must
			// show the array in the same order.
			JSONObject object = activity.historyList.getJSONObject(position);
			String keyWord = object.getString("keyword");
			// 保存搜索历史
			PrefsHelper.getInstance(activity.context).addSearchHistory(
					activity.context, keyWord);
			Intent intent = new Intent(activity.context,
					SearchResultActivity.class);
			// Type 1 is the product search.
			intent.putExtra("type", 1);
			intent.putExtra("keyWord", keyWord);
			activity.startActivity(intent);
			activity.finish();
		} catch (JSONException e) {

			Log.e("SearchAgencyActivity", e.toString());
		}
	}
}
