/*
 * Starts a search from the keyboard's editor action. An empty keyword only shows a hint toast.
 * searchType 2 opens the shop search with the keyword. Any other type opens the search results
 * screen, which gets both the type and the keyword.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The text is not trimmed, so a keyword of only spaces passes this check.
		if (TextUtils.isEmpty(activity.keywordEdit.getText().toString())) {
			Toast.makeText(activity.context,
					activity.getString(R.string.search_hit), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (activity.searchType == 2) {
				Intent intent = new Intent(activity.context,
						SearchShopActivity.class);
				intent.putExtra("keyWord", activity.keywordEdit.getText()
						.toString());
				// The search screen stays open after either search starts.
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity.context,
						SearchResultActivity.class);
				intent.putExtra("type", activity.searchType);
				intent.putExtra("keyWord", activity.keywordEdit.getText()
						.toString());
				activity.startActivity(intent);
			}
		}

		// true is returned on both paths, so the editor action is always consumed.
		return true;
	}
}
