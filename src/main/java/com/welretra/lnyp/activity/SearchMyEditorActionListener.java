/*
 * Starts a new search from the keyboard action with the trimmed keyword, replacing any earlier
 * results.
 */
package com.welretra.lnyp.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;

import org.json.JSONArray;

class SearchMyEditorActionListener implements TextView.OnEditorActionListener {
	final SearchMyActivity activity;

	SearchMyEditorActionListener(SearchMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (TextUtils.isEmpty(activity.searchEdit.getText().toString().trim())) {
			Toast.makeText(activity.context,
					activity.getString(R.string.search_hit), Toast.LENGTH_SHORT)
					.show();
		} else {

			activity.keyword = activity.searchEdit.getText().toString().trim();
			// The page goes back to 1 and the result array is emptied before the request, so the
			// new results are not added to the old keyword's list.
			activity.page = 1;
			activity.resultList = new JSONArray();
			// The flags differ from the pull-to-refresh call, which passes (false, false, true).
			activity.requestSearch(false, true, false);

		}
		// true is returned even when the empty-keyword toast shows, so the action is always
		// consumed.
		return true;
	}
}
