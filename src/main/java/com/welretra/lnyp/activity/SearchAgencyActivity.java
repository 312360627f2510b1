/*
 * Keyword search screen that keeps a search history. onCreate binds the top bar and input, shows
 * the soft keyboard, loads the history JSON stored under "key_search_history" into the list
 * adapter, then sets the item and clear listeners. The clear-history row is shown only when the
 * adapter holds entries. initImageLoader runs the search: it records a non-empty trimmed keyword
 * in the history, opens SearchResultActivity with type 1, and finishes this screen.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.SearchHistoryAdapter;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能描述：搜索界面，保存搜索历史
 *
 *
 */
public class SearchAgencyActivity extends BaseActivity {

	private ListView historyListView;
	SearchHistoryAdapter historyAdapter;
	/**
	 * Starts empty and is replaced in loadHistory. The adapter is built with this empty array
	 * first, which is why loadHistory passes the new array through setKeywords.
	 */
	JSONArray historyList = new JSONArray();
	private ImageView clearIcon;
	RelativeLayout clearHistoryLayout;
	
	private EditText searchEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_agency);
		context = this;
		initTopBar();
		initViews();
		// loadHistory must follow initViews because it uses historyAdapter. updateClearVisibility
		// runs after loading so getCount reflects the stored history.
		loadHistory();
		initItemListener();
		updateClearVisibility();
	}
	
	private void initItemListener() {
		historyListView.setOnItemClickListener(new SearchAgencyItemClickListener(this));
	}
	
	private void loadHistory() {
		try {
			String his = PrefsHelper.getInstance(context).getString2("key_search_history");
			// Null means nothing has been stored. Malformed JSON is only logged and leaves the
			// list empty.
			if (his != null) {
				historyList = new JSONArray(his);// 构造成JSONArray
				historyAdapter.setKeywords(historyList);
				historyAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			Log.e("SearchAgencyActivity", e.toString());
		}
	}
	
	private void initViews() {
		clearIcon = (ImageView) findView(R.id.iv_clear);
		clearHistoryLayout = (RelativeLayout) findView(R.id.rl_clear_history);
		searchEdit = (EditText) findView(R.id.et_top_title);
		historyListView = (ListView) findViewById(R.id.lv_pull);
		historyAdapter = new SearchHistoryAdapter(this, historyList);
		historyListView.setAdapter(historyAdapter);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Focuses the field and asks for the soft keyboard right away, so typing can start on
		// open.
		searchEdit.requestFocus();
		searchEdit.setFocusable(true);
		InputMethodManager imm = ((InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.showSoftInput(searchEdit, 0);
		
		searchEdit.setOnEditorActionListener(new SearchAgencyEditorActionListener(this));
	}
	
	private void updateClearVisibility() {
		if (historyAdapter.getCount() > 0) {
			clearHistoryLayout.setVisibility(View.VISIBLE);
		} else {
			clearHistoryLayout.setVisibility(View.GONE);
		}
		
		// The clear listener is attached even when the clear row is hidden.
		clearIcon.setOnClickListener(new SearchHistoryClearListener(this));
	}
	@Override
	protected void initTopBar() {
		findViewById(R.id.iv_search).setOnClickListener(new SearchAgencyClickListener(this));// 点击搜索按钮
		findViewById(R.id.iv_back).setOnClickListener(new SearchAgencyFinishListener(this));// 返回
	}

	protected void initImageLoader() {
		// Trimming means "  shoes " is saved and searched as "shoes", and whitespace-only input is
		// rejected with a toast.
		String keyword = searchEdit.getText().toString().trim();
		if(TextUtils.isEmpty(keyword)){
			Toast.makeText(context, getString(R.string.search_hit), Toast.LENGTH_SHORT).show();
			return;
		}
		PrefsHelper.getInstance(context).addSearchHistory(context,keyword);	
		
		Intent intent = new Intent(context,SearchResultActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("keyWord", keyword);
		startActivity(intent);
		
		// Finishing here means going back from the results skips this screen.
		finish();
	}
}
