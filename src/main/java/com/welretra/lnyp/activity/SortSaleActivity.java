/*
 * Shows the products of one category as a pull-to-refresh grid or list, sortable by default order,
 * sales, price or rebate. onCreate binds the views, then readIntentExtras takes the category id
 * and title and asks for page 1 through requestData, which runs a GetProductListTask that reports
 * to the shared handler. handleSortResponse takes the JSON reply, then either replaces dataArray
 * on page 1 or appends to it on later pages, and redraws the adapter of the visible view. Both
 * adapters are built over dataArray. The sort buttons and the display toggle change sortType,
 * sortOrder and displayMode, which the next request and redraw read.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.ProductListAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetProductListTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品排序列表页
 */
public class SortSaleActivity extends BaseActivity {
	/**
	 * Read from the "id" extra, 0 when the extra is absent, and sent as the first request
	 * parameter.
	 */
	private int categoryId = 0; // 分类id
	private String title = "";
	/**
	 * Page to request next. Sort clicks reset it to 1, and handleSortResponse steps it back after
	 * a failed later page.
	 */
	int pageNo = 1;
	/**
	 * 0 default, 2 price, 3 sales, 4 rebate; onClick sets it after updateSortState has run.
	 */
	private int sortType = 0; // 排序方式
	/**
	 * Either 0 or 1. updateSortState flips it on repeated clicks of the same sort button, and
	 * shows the up icon for 1 and the down icon for 0.
	 */
	private int sortOrder = 0; // 排序方向(升/降)
	/**
	 * View id of the last sort button clicked, used to tell a repeated click (flip the order) from
	 * a new one (reset to 0).
	 */
	private int lastSortViewId = 0; // 上一次排序的状态

	/**
	 * 0 shows the grid and 1 the list. toggleDisplayType switches it, and handleSortResponse uses
	 * it to pick which pull view and adapter to update.
	 */
	private int displayMode = 0; // 显示模式
	private LinearLayout backLayout;
	private TextView titleText;
	private LinearLayout displayTypeLayout;
	private ImageView displayTypeIcon;
	private LinearLayout sortDefaultLayout;
	private TextView sortDefaultText;
	private LinearLayout sortSalesLayout;
	private ImageView sortSalesIcon;
	private TextView sortSalesText;
	private LinearLayout sortPriceLayout;
	private ImageView sortPriceIcon;
	private TextView sortPriceText;
	private LinearLayout sortRebateLayout;
	private ImageView sortRebateIcon;
	private TextView sortRebateText;
	private PullToRefreshGridView gridPullView;
	private GridView gridView;
	private ProductListAdapter gridAdapter;

	private PullToRefreshListView listPullView;
	private ProductListAdapter listAdapter;
	private ListView listView;

	/**
	 * Non-null while a page request is running. handleSortResponse clears it, and so does a page-1
	 * request that cancels it.
	 */
	private GetProductListTask loadTask = null; // 加载商品列表
	/**
	 * Shared by both adapters. Page 1 replaces this reference, so each adapter's items must be
	 * pointed at it again before that adapter is redrawn.
	 */
	private JSONArray dataArray = new JSONArray();
	private Handler handler = new SortSaleHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_sale);
		context = this;
		// Must run before readIntentExtras, because that method writes into titleText, which
		// initTopBar finds from inside this call.
		initImageLoader();
		readIntentExtras();
	}

	/**
	 * Finds the four sort buttons with their labels and icons and registers this activity as their
	 * click listener, then builds both pull views.
	 */
	private void initImageLoader() {
		initTopBar();
		sortDefaultLayout = (LinearLayout) findViewById(R.id.ll_sort_default);
		sortDefaultLayout.setOnClickListener(this);
		sortDefaultText = (TextView) findViewById(R.id.tv_sort_default);

		sortSalesLayout = (LinearLayout) findViewById(R.id.ll_sort_sales);
		sortSalesLayout.setOnClickListener(this);
		sortSalesIcon = (ImageView) findViewById(R.id.iv_sort_sales);
		sortSalesText = (TextView) findViewById(R.id.tv_sort_sales);

		sortPriceLayout = (LinearLayout) findViewById(R.id.ll_sort_price);
		sortPriceLayout.setOnClickListener(this);
		sortPriceIcon = (ImageView) findViewById(R.id.iv_sort_price);
		sortPriceText = (TextView) findViewById(R.id.tv_sort_price);

		sortRebateLayout = (LinearLayout) findViewById(R.id.ll_sort_rebate);
		sortRebateLayout.setOnClickListener(this);
		sortRebateIcon = (ImageView) findViewById(R.id.iv_sort_rebate);
		sortRebateText = (TextView) findViewById(R.id.tv_sort_rebate);

		initGridView();
		initListView();
	}

	private void initListView() {
		listPullView = (PullToRefreshListView) findViewById(R.id.pl_pullview);
		listAdapter = new ProductListAdapter(this, dataArray);
		listAdapter.setLayoutStyle(1); // 列表样式
		// Only pull-up from the end is enabled, so these views grow by loading further pages
		// rather than refreshing by pulling down.
		listPullView.setMode(Mode.PULL_FROM_END);

		listView = listPullView.getRefreshableView();
		registerForContextMenu(listView);
		listView.setAdapter(listAdapter);
		listPullView
				.setOnRefreshListener(new SortSaleListRefreshListener(this));
	}

	private void initGridView() {
		gridPullView = (PullToRefreshGridView) findViewById(R.id.pg_pullview);
		gridAdapter = new ProductListAdapter(this, dataArray);
		// sortType is still 0 at this point; handleSortResponse copies the current value into the
		// adapter on every reply.
		gridAdapter.sortType = sortType;
		gridAdapter.setLayoutStyle(0); // 网格样式
		gridPullView.setMode(Mode.PULL_FROM_END);

		gridView = gridPullView.getRefreshableView();
		registerForContextMenu(gridView);
		gridView.setAdapter(gridAdapter);
		gridPullView
				.setOnRefreshListener(new SortSaleGridRefreshListener(this));
	}

	@Override
	protected void initTopBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_top_title);

		displayTypeLayout = (LinearLayout) findViewById(R.id.ll_display_type);
		displayTypeLayout.setVisibility(View.VISIBLE);
		displayTypeLayout.setOnClickListener(this);

		displayTypeIcon = (ImageView) findViewById(R.id.iv_display_type);
	}

	@SuppressLint("NewApi")
	private void readIntentExtras() {
		// getExtras() must not be null, so the starting Intent has to carry extras. A missing "id"
		// gives 0 and a missing "title" gives an empty title.
		categoryId = getIntent().getExtras().getInt("id", 0);
		title = getIntent().getExtras().getString("title", "");
		titleText.setText(title);
		// First load, with pageNo 1 and the default sort.
		requestData();
	}

	/**
	 * Only the first page shows the loading dialog; later pages are loaded by pull-up. A first
	 * page cancels a request still running; while loadTask is non-null, a later page is dropped.
	 */
	final void requestData() {
		if (pageNo <= 1)
			LoadingManager.start(context, handler);
		if (pageNo <= 1 && loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (loadTask == null) {
			// Parameters in order: category id, an empty string, sort type, page number, sort
			// order. For example, category 12 sorted by price with sortOrder 1 on page 1 sends
			// {"12", "", "2", "1", "1"}. The default sort always sends type "0" and order "1",
			// whatever sortOrder holds.
			if (sortType != 0) {
				loadTask = new GetProductListTask(context, handler);
				String[] params = new String[] { categoryId + "", "", sortType + "",
						pageNo + "", sortOrder + "" };
				loadTask.execute(params);
			} else {
				loadTask = new GetProductListTask(context, handler);
				String[] params = new String[] { categoryId + "", "", "0",
						pageNo + "", 1 + "" };
				loadTask.execute(params);
			}

		}
	}

	final void placeholder() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search_result:
			// Product rows carry their JSONObject as the view tag; this cast relies on that.
			openGoodsDetail((JSONObject) v.getTag());
			break;
		case R.id.ll_back:
			finishSelf();
			break;
		case R.id.ll_display_type:
			toggleDisplayType();
			break;
		case R.id.ll_sort_default:
			// updateSortState gets the clicked id before sortType changes, since it decides
			// between flip and reset from lastSortViewId rather than sortType.
			updateSortState(v.getId());
			sortType = 0;
			// Going back to page 1 makes requestData cancel any load in flight and show the
			// loading dialog, and makes the reply replace the list instead of appending to it.
			pageNo = 1;
			requestData();
			break;
		case R.id.ll_sort_rebate:
			updateSortState(v.getId());
			sortType = 4;
			pageNo = 1;
			requestData();
			break;
		case R.id.ll_sort_price:
			updateSortState(v.getId());
			sortType = 2;
			pageNo = 1;
			requestData();
			break;
		case R.id.ll_sort_sales:
			updateSortState(v.getId());
			sortType = 3;
			pageNo = 1;
			requestData();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换商品显示方式(列表/网格)
	 */
	private void toggleDisplayType() {
		if (displayMode == 0) { // 网格-->列表
			displayMode = 1;
			gridPullView.setVisibility(View.GONE);
			listPullView.setVisibility(View.VISIBLE);
			displayTypeIcon.setBackgroundResource(R.drawable.ic_search_sort2);
			// Only the adapter about to appear is pointed at dataArray, because handleSortResponse
			// updates just the visible one. Otherwise this view would still show an earlier page-1
			// array.
			listAdapter.sortType = sortType;
			listAdapter.items = dataArray;
			listAdapter.notifyDataSetChanged();
		} else { // 列表-->网格
			displayMode = 0;
			gridPullView.setVisibility(View.VISIBLE);
			listPullView.setVisibility(View.GONE);
			displayTypeIcon.setBackgroundResource(R.drawable.ic_search_sort1);
			// handleSortResponse keeps the grid adapter's sortType current on every reply, so only
			// its items are refreshed here.
			gridAdapter.items = dataArray;
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 打开商品详情页
	 */
	public void openGoodsDetail(JSONObject item) {
		try {
			Intent it = new Intent(context, GoodsDetailActivity.class);
			// A missing "id" key throws a JSONException, which is printed, and no page opens.
			it.putExtra("id", item.getString("id"));
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新排序条件的显示状态
	 */
	@SuppressWarnings("deprecation")
	private void updateSortState(int sortViewLayoutId) {
		// Example: clicking price first sets sortOrder 0 and a down icon. Clicking price again
		// flips it to 1 with an up icon. Then clicking sales resets it to 0. The default button
		// always resets to 0.
		if (sortViewLayoutId == R.id.ll_sort_default
				|| lastSortViewId != sortViewLayoutId) {
			lastSortViewId = sortViewLayoutId;
			sortOrder = 0;
		} else {
			if (sortOrder == 0) {
				sortOrder = 1;
			} else {
				sortOrder = 0;
			}
		}
		int sortIcon = sortOrder == 1 ? R.drawable.ic_sort_up
				: R.drawable.ic_sort_down;
		// Each case colours the chosen label red and the others black, and shows only the chosen
		// button's icon while hiding the rest; the default button has no icon.
		switch (sortViewLayoutId) {
		case R.id.ll_sort_default:
			sortDefaultText.setTextColor(getResources()
					.getColor(R.color.red));
			sortSalesText.setTextColor(getResources()
					.getColor(R.color.black));
			sortSalesIcon.setVisibility(View.INVISIBLE);
			sortPriceText.setTextColor(getResources()
					.getColor(R.color.black));
			sortPriceIcon.setVisibility(View.INVISIBLE);
			sortRebateText.setTextColor(getResources()
					.getColor(R.color.black));
			sortRebateIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_sort_sales:
			sortDefaultText.setTextColor(getResources()
					.getColor(R.color.black));
			sortSalesText.setTextColor(getResources()
					.getColor(R.color.red));
			sortSalesIcon.setVisibility(View.VISIBLE);
			sortSalesIcon.setImageResource(sortIcon);
			sortPriceText.setTextColor(getResources()
					.getColor(R.color.black));
			sortPriceIcon.setVisibility(View.INVISIBLE);
			sortRebateText.setTextColor(getResources()
					.getColor(R.color.black));
			sortRebateIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_sort_price:
			sortDefaultText.setTextColor(getResources()
					.getColor(R.color.black));
			sortSalesText.setTextColor(getResources()
					.getColor(R.color.black));
			sortSalesIcon.setVisibility(View.INVISIBLE);
			sortPriceText.setTextColor(getResources().getColor(
					R.color.red));
			sortPriceIcon.setVisibility(View.VISIBLE);
			sortPriceIcon.setImageResource(sortIcon);
			sortRebateText.setTextColor(getResources()
					.getColor(R.color.black));
			sortRebateIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_sort_rebate:
			sortDefaultText.setTextColor(getResources()
					.getColor(R.color.black));
			sortSalesText.setTextColor(getResources()
					.getColor(R.color.black));
			sortSalesIcon.setVisibility(View.INVISIBLE);
			sortPriceText.setTextColor(getResources()
					.getColor(R.color.black));
			sortPriceIcon.setVisibility(View.INVISIBLE);
			sortRebateIcon.setImageResource(sortIcon);
			sortRebateText.setTextColor(getResources().getColor(
					R.color.red));
			sortRebateIcon.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 处理排序结果
	 */
	void handleSortResponse(String json) throws JSONException {
		if (displayMode == 0) {
			// Ends the pull-up indicator of the visible view only.
			gridPullView.onRefreshComplete();// 更新UI
		} else {
			listPullView.onRefreshComplete();// 更新UI
		}
		// Cleared before parsing, so a reply that fails to parse still lets the next requestData
		// start a new task.
		loadTask = null;
		JSONObject combo = new JSONObject(json);
		if (checkResult(combo, true, true)) {
			JSONArray temp = combo.getJSONArray("Data");
			// Later pages copy each element onto the end, e.g. 20 loaded items plus a 20-item page
			// 2 gives 40. Page 1 takes the new array itself as dataArray.
			if (pageNo > 1) { // 加载
				if (temp.length() > 0) {
					for (int i = 0; i < temp.length(); i++) {
						dataArray.put(temp.getJSONObject(i));
					}
				}
			} else {
				dataArray = temp;
			}
			gridAdapter.sortType = sortType;
			if (displayMode == 0) {// 更新UI
				gridAdapter.items = dataArray;
				gridAdapter.sortType = sortType;
				gridAdapter.notifyDataSetChanged();
			} else { // 更新UI
				listAdapter.sortType = sortType;
				listAdapter.items = dataArray;
				listAdapter.notifyDataSetChanged();
			}
		} else if (pageNo > 1) {
			// A failed later page steps pageNo back, e.g. a failed page 3 leaves pageNo at 2. A
			// failed page 1 leaves it unchanged.
			pageNo = pageNo - 1;
		}
	}

}
