/*
 * Searches stores by keyword and shows them in a pull-to-refresh grid, appending each page of
 * results. loadData sends a StoreSearchTask a fixed search type, the keyword, page, page size, an
 * empty sort field and descending order; the same handler is also given to the loading dialog.
 * handleResponse appends the Data array to results, which the adapter shows, and steps page back
 * on a failure or an empty page. A new search from the button or a shop tap resets page and
 * results first.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.ShopListAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.StoreSearchTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class SearchShopActivity extends BaseActivity {
	LinearLayout backLayout, searchLayout;
	EditText searchInput;

	PullToRefreshGridView refreshGrid;
	ShopListAdapter shopAdapter;

	GridView gridView = null;

	static String sortAsc = "asc";
	static String sortDesc = "desc";

	String keyword = "";

	JSONArray results = new JSONArray();
	int page = 1, pageSize = 20;
	/**
	 * Sent as the first request argument on every search; nothing in this class changes it.
	 */
	String searchType = "2";

	StoreSearchTask searchTask = null;

	Handler handler = new SearchShopHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		context = this;
		initImageLoader();

		// The first load takes its keyword from the Intent's keyWord extra and shows the loading
		// dialog.
		loadData(true, true);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_back:
				this.onBackPressed();
				break;
			case R.id.ll_search:
				startSearch();
				break;
			case R.id.ll_shop:
				// The tapped cell's tag is the store JSONObject, and its "Id" is passed to
				// ShopShowActivity as "storeid".
				openShop((JSONObject) v.getTag());
				// the search is run again after opening the shop
				startSearch();
				break;
			}
		} catch (Exception e) {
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
		searchInput = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.top_search_bar).setVisibility(View.VISIBLE);
		searchInput.setVisibility(View.VISIBLE);
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.gv_search_result);
		shopAdapter = new ShopListAdapter(this, results);
		refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gridView = refreshGrid.getRefreshableView();
		registerForContextMenu(gridView);
		gridView.setAdapter(shopAdapter);
		refreshGrid.setOnRefreshListener(new SearchShopRefreshListener(this));
	}

	/**
	 * When init is set, copies the keyWord extra into the input; the extra must be present,
	 * because its length places the cursor. Arguments go in the order search type, keyword, page,
	 * size, sort field, order, e.g. "2", the keyword, "1", "20", "", "desc".
	 */
	void loadData(boolean init, boolean showdialog) {
		if (init) {
			keyword = getIntent().getStringExtra("keyWord");
			searchInput.setText(keyword);
			searchInput.setSelection(keyword.length());
		}
		if (showdialog) {
			LoadingManager.start(context,handler);
		}
		searchTask = new StoreSearchTask(context, handler);
		searchTask.execute(new String[] { String.valueOf(searchType), keyword,
				String.valueOf(page), String.valueOf(pageSize), "", sortDesc });
	}

	private void startSearch() {
		// The text is checked and used untrimmed, so input of only spaces passes the check and is
		// sent as the keyword.
		if (TextUtils.isEmpty(searchInput.getText().toString())) {
			Toast.makeText(context, getString(R.string.search_hit),
					Toast.LENGTH_SHORT).show();
		} else {
			// A new search starts at page 1 with a new array; the adapter keeps showing the old
			// list until handleResponse assigns results.
			results = new JSONArray();
			page = 1;
			keyword = searchInput.getText().toString();
			loadData(false, true);
		}
	}

	private void openShop(JSONObject jsonObject) throws JSONException {
		Intent intent = new Intent(context, ShopShowActivity.class);
		intent.putExtra("storeid", jsonObject.getString("Id"));
		startActivity(intent);
	}

	void handleResponse(Object object) {
		try {
			JSONObject result = new JSONObject(object.toString());
			// A failed check steps page back, never below 1, and ends the refresh, leaving the
			// shown list unchanged.
			if (!checkResult(result, true, true)) {
				if (page > 1)
					page--;
				refreshGrid.onRefreshComplete();
			} else {
				try {
					JSONArray jsonArray = result.getJSONArray("Data");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							results.put(jsonArray.getJSONObject(i));
						}
					} else {
						if (page > 1)
							page--;
					}
				} catch (Exception e) {
					if (page > 1)
						page--;
					e.printStackTrace();
					// A missing or malformed Data array shows the network-timeout toast after the
					// page rollback, and the list keeps what it had.
					Toast.makeText(context, getString(R.string.common_network_timeout),
							Toast.LENGTH_SHORT).show();
				}

				shopAdapter.shops = results;
				shopAdapter.notifyDataSetChanged();
				refreshGrid.onRefreshComplete();
			}
		} catch (Exception e) {
		}
	}

	final void cancelSearch() {
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
	}

}
