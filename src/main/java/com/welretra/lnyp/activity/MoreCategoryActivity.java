/*
 * Shows product categories in a pull-to-refresh grid. It prefers a copy cached in preferences
 * under category_data and fetches from the server only when that cache is empty. A successful
 * fetch writes the raw "Data" string back to the cache and passes the parsed array to
 * CategoryAdapter through its static categoryData field. Tapping a category cell opens
 * SortSaleActivity with that category's id and title.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.CategoryAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetCategoryTask;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreCategoryActivity extends BaseActivity {

	private LinearLayout topBar = null;

	PullToRefreshGridView categoryGrid = null;

	private GridView gridView = null;

	private CategoryAdapter categoryAdapter = null;

	GetCategoryTask loadTask = null;

	private JSONArray categories = new JSONArray();

	int currentPage = 0;

	int startPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morecategory);
		context = this;
		initImageLoader();
		initGrid();
		loadData();
	}

	/**
	 * Category cells carry their JSONObject as the view tag. Any exception, such as a missing id
	 * or title, is swallowed, so such a tap does nothing.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_type:
				openCategory((JSONObject) v.getTag());
				break;
			case R.id.ll_back:
				this.finish();
				break;
			}
		} catch (Exception e) {

		}
	}

	private void initImageLoader() {
		topBar = (LinearLayout) findViewById(R.id.view_top);
		TextView tv_title = (TextView) this.findViewById(R.id.tv_top_title);
		tv_title.setText(R.string.more_category);
		LinearLayout backButton = (LinearLayout) findViewById(R.id.ll_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	}

	private void initGrid() {
		categoryGrid = (PullToRefreshGridView) findViewById(R.id.pull_ref_recommend_list);
		categoryAdapter = new CategoryAdapter(this);
		// PULL_FROM_END lets only a pull past the bottom reach MoreCategoryRefreshListener.
		categoryGrid.setMode(Mode.PULL_FROM_END);
		gridView = categoryGrid.getRefreshableView();
		registerForContextMenu(gridView);
		gridView.setAdapter(categoryAdapter);
		categoryGrid.setOnRefreshListener(new MoreCategoryRefreshListener(this));
	}

	private void loadData() {
		loadCachedCategories();
	}

	/**
	 * A non-empty cached string is parsed and shown with no network call. If it cannot be parsed,
	 * the error is logged, nothing is fetched and the grid stays empty. Only a null or empty cache
	 * triggers fetchCategories.
	 */
	private void loadCachedCategories() {
		Context ctx = context;
		String catData = PrefsHelper.getInstance(ctx).getString2(
				"category_data");

		if (catData != null && catData.length() > 0) {
			try {
				categories = new JSONArray(catData);
				refreshAdapter();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			fetchCategories();
		}
	}

	Handler handler = new MoreCategoryHandler(this);

	/**
	 * The indicator starts on every call, but the task with parameters "1","1" starts only while
	 * loadTask is null. parseAndDisplay clears loadTask, which reopens the guard.
	 */
	final void fetchCategories() {
		LoadingManager.start(context, handler);
		if (loadTask == null) {
			String[] params = { "1","1" };
			loadTask = new GetCategoryTask(context, handler);
			loadTask.execute(params);
		}
	}

	private void openCategory(JSONObject category) throws JSONException {
		Intent subIntent = new Intent(context, SortSaleActivity.class);
		subIntent.putExtra("id", category.getInt("id"));
		subIntent.putExtra("title", category.getString("title"));
		startActivity(subIntent);
	}

	/**
	 * loadTask is cleared first, so a later pull can fetch again even if the parsing below throws.
	 * A "Data" value of "" or "null", in any case, counts as no data: the server Message is
	 * toasted and the refresh indicator reset. Otherwise the raw string is cached for the next
	 * launch and the array is shown.
	 */
	void parseAndDisplay(JSONObject result) throws JSONException {
		loadTask = null;
		String data = result.getString("Data");
		if (!data.equalsIgnoreCase("") && !data.equalsIgnoreCase("null")) {
			PrefsHelper.getInstance(context).putString("category_data", data);
			categories = result.getJSONArray("Data");
			refreshAdapter();
		} else {
			Toast.makeText(context, result.getString("Message"),Toast.LENGTH_SHORT).show();
			categoryGrid.onRefreshComplete();
		}

	}

	private void refreshAdapter() {
		// The array goes into a static field shared by every CategoryAdapter instance, and must be
		// set before loadCategories runs and the grid redraws.
		CategoryAdapter.categoryData = categories;
		categoryAdapter.loadCategories();
		categoryAdapter.notifyDataSetChanged();
		categoryGrid.onRefreshComplete();
	}

	final void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		cancelLoad();
		super.onDestroy();
	}

}
