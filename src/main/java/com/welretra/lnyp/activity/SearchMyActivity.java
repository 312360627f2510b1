/*
 * Paged product search inside the store whose id is stored under "storeid". onCreate binds the
 * views and issues a first request with an empty keyword. The search button resets to page 1 and a
 * new result list before requesting again. requestSearch launches StoreProductListTask with the
 * store id, page, page size and keyword. handleSearchResult appends returned items to resultList,
 * shows a "no more" toast for an empty load-more page, or shows the empty layout when checkResult
 * fails. page, resultList and isLoadMore carry state from one request to the next.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.SearchResultAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.StoreProductListTask;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：我的
 *
 *
 */
@SuppressLint("NewApi")
public class SearchMyActivity extends BaseActivity {
	
	LinearLayout searchLayout, backLayout;
	
	LinearLayout emptyLayout;
	EditText searchEdit;
	
	PullToRefreshGridView resultRefresh;
	SearchResultAdapter resultAdapter;
	
	StoreProductListTask searchTask = null;
	GridView resultGrid = null;
	/**
	 * Empty on the first request, so the opening list is not filtered by any keyword.
	 */
	String keyword = "";
	JSONArray resultList = new JSONArray();
	/**
	 * 1-based page number sent with each request, with pageSize items per page.
	 */
	int page = 1;
	int pageSize = 20;
	
	Handler handler = new SearchMyMessageHandler(this);
	
	private boolean isLoadMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_my);
		
		context = this;
		
		initImageLoader();
		requestSearch(true, true, false);
		
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()) {
			case R.id.ll_search_result:
				JSONObject temp = (JSONObject) v.getTag();
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				// The tapped result carries its JSON entry as its tag, and its "id" opens the
				// goods detail.
				intent.putExtra("id", temp.getString("id"));
				startActivity(intent);
				break;
			case R.id.ll_back:
				onBackPressed();
				break;
			case R.id.ll_search:
				if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
					Toast.makeText(context, getString(R.string.search_hit), Toast.LENGTH_SHORT).show();
					return;
				}
				keyword = searchEdit.getText().toString().trim();
				// The page is reset and a new array is created, so results for the previous
				// keyword are dropped. handleSearchResult then points the adapter at the new
				// array.
				page = 1;
				resultList = new JSONArray();
				requestSearch(false, true, false);
				break;
			default:
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initImageLoader() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchLayout.setOnClickListener(this);
		searchLayout.setVisibility(View.VISIBLE);
		
		emptyLayout = (LinearLayout) findViewById(R.id.gv_serch_empty);
		
		searchEdit  = (EditText) findViewById(R.id.et_search);
		
		View search = findViewById(R.id.top_search_bar);
		search.setVisibility(View.VISIBLE);
		searchEdit.setVisibility(View.VISIBLE);
		
		
		resultRefresh = (PullToRefreshGridView) findViewById(R.id.gv_search_result);
		resultAdapter = new SearchResultAdapter(SearchMyActivity.this, resultList);
		// Only pulling from the end is enabled, so the refresh gesture is used to load further
		// pages.
		resultRefresh.setMode(Mode.PULL_FROM_END);
		resultGrid = resultRefresh.getRefreshableView();
		registerForContextMenu(resultGrid);
        resultGrid.setAdapter(resultAdapter);

        resultRefresh.setOnRefreshListener(new SearchMyRefreshListener(this));

        searchEdit.setOnEditorActionListener(new SearchMyEditorActionListener(this));
	}
	
	void requestSearch(boolean first, boolean showLoading, boolean loadMore) {
		if (!loadMore) cancelSearchTask();
		isLoadMore = loadMore;
		// A new search cancels any running request; a load-more call while a request is still
		// running is dropped, but isLoadMore above has already been overwritten.
		if (searchTask == null) {
			if (showLoading) LoadingManager.start(context, handler);
			searchTask = new StoreProductListTask(context, handler);
			// The store id is read from preferences on every request. The params order is store
			// id, page, size, keyword.
			String storeid = PrefsHelper.getInstance(context.getApplicationContext()).getString2("storeid");
			String pageIndex = String.valueOf(page);
			String size = String.valueOf(pageSize);
			String searchKey = keyword;
			String[] params = new String[]{storeid, pageIndex, size, searchKey};
			searchTask.execute(params);
		}
	}
	
	void handleSearchResult(Object result) {
		
		try {
			resultRefresh.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			
			JSONObject jsonObject = new JSONObject(result.toString());
			// On a load-more, an empty Data string or empty array only shows a toast and ends the
			// pull. A Data value that is not an array throws into the outer catch.
			if (isLoadMore && (TextUtils.isEmpty(jsonObject.getString("Data")) || jsonObject.getJSONArray("Data").length() == 0)) {
				Toast.makeText(context, getString(R.string.nomore_goods), Toast.LENGTH_SHORT).show();
				resultRefresh.onRefreshComplete();
			} else if (checkResult(jsonObject, true, true)) {
				try {
		            JSONArray array = jsonObject.getJSONArray("Data");
		            if (array.length() > 0) {
		            	for (int i = 0; i < array.length(); i++) {
		            		resultList.put(array.getJSONObject(i));
		            	}
		            } else {
		            	// A later page with no items rolls the counter back; for example, page 2
		            	// returning [] sets page to 1, while page 1 stays 1.
		            	if (page > 1) page--;
		            }
				} catch (Exception e) {
					if (page > 1) page--;
					e.printStackTrace();
				}
				// Reassigned on every success because onClick may have replaced resultList with a
				// new array.
				resultAdapter.items = resultList;
				resultAdapter.notifyDataSetChanged();
				resultRefresh.onRefreshComplete();
			} else {
				// A failed result clears the grid and shows the empty layout, but resultList
				// itself keeps its items.
				if (page > 1) page--;
				resultAdapter.items = new JSONArray();
				resultAdapter.notifyDataSetChanged();
				resultRefresh.onRefreshComplete();
				resultRefresh.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any parse error still refreshes the grid and ends the pull indicator, so the list
			// does not stay in its refreshing state.
			resultAdapter.notifyDataSetChanged();
			resultRefresh.onRefreshComplete();
		}
	}
	
	final void cancelSearchTask() {
		if (searchTask != null){
			searchTask.cancel(true);
			searchTask = null;
		}
	}
}
