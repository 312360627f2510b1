/*
 * Lists logistics records in a pull-to-refresh list, fetched page by page through
 * OrderExpressSearchTask using page index, page size 10, keyword and query type. The radio group
 * switches the query type and the search button sets a keyword. Both restart at page 1 with an
 * empty list. handleResponse parses a reply string, appends its "Data" rows to dataList and pushes
 * the whole array into the adapter. It steps pageIndex back when a later page brings nothing or
 * fails. loadData starts nothing while logisticsTask is set, and cancelLoad cancels and clears it.
 * Tapping a row opens GoodsDetailMoreActivity with that row's "orderStatusUrl".
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.LogisticsAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.OrderExpressSearchTask;
import com.welretra.lnyp.ui.widget.EmptyErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 物流信息
 * 
 */
@SuppressLint("HandlerLeak")
public class ActLogistics extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private LinearLayout					backLayout;									// 返回键
	private TextView						titleView;									// 标题栏
	PullToRefreshListView					listView;
	private LogisticsAdapter				adapter;									// 适配器
	private ImageButton						searchButton;									// 搜索
	/**
	 * 1-based page number; handleResponse steps it back by one when a page after the first yields
	 * no rows or an error.
	 */
	int										pageIndex				= 1;
	private int								pageSize				= 10;								// 每页条数
	private EditText						searchEdit;									// 搜索框
	private RadioGroup						typeGroup;									// 选择类型
	/**
	 * Rows gathered across all loaded pages; a new search or type change replaces it with an empty
	 * array.
	 */
	private JSONArray						dataList				= new JSONArray();
	private TextView						emptyView;
	String									keyword					= "";
	/**
	 * 2 is used for the buy tab and for any other checked id, 1 for the sell tab.
	 */
	int										queryType				= 2;								// 查询类型
	Handler									handler					= new LogisticsMessageHandler(this);
	
	private OrderExpressSearchTask	logisticsTask;							// 物流搜索接口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		View view = SkinManager.getInstance().applySkin(this, R.layout.layout_logistics, SkinManager.currentSkin);
		setContentView(view);
		context = this;
		searchEdit = (EditText) findViewById(R.id.search_edit);

		searchButton = (ImageButton) findViewById(R.id.iv_search_express);

		searchButton.setOnClickListener(this);
		typeGroup = (RadioGroup) findViewById(R.id.group_info);
		typeGroup.setOnCheckedChangeListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Pulling is allowed only from the bottom, which is the gesture for loading further pages.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setScrollingWhileRefreshingEnabled(false);
		emptyView = (TextView) findViewById(R.layout.layout_empty_view);
		listView.getRefreshableView().setEmptyView(emptyView);
		listView.getRefreshableView().setOnItemClickListener(this);
		// A pull gesture is handled by a listener built with this activity.
		listView.setOnRefreshListener(new LogisticsRefreshListener(this));

		// 初始化界面要素
		initImageLoader();

		adapter = new LogisticsAdapter(this);

		// A hidden placeholder with its own text and image is added next to the list and set as
		// its empty view. The list shows it when the adapter has no rows.
		EmptyErrorView errorView = new EmptyErrorView(this);
		errorView.setEmptyTexe("暂时没有物流信息!");
		errorView.setEmptyImageView(R.drawable.wuliuwukong);
		errorView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(errorView);
		listView.setEmptyView(errorView);

		listView.getRefreshableView().setAdapter(adapter);

		// The first load uses page 1, an empty keyword and type 2, with the loading dialog.
		loadData(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search_express:

				// An empty search box only shows a hint; otherwise the keyword is stored, the page
				// resets to 1 and the rows are cleared before loading.
				if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
					Toast.makeText(context, getString(R.string.search_hit), Toast.LENGTH_SHORT).show();
				} else {
					keyword = searchEdit.getText().toString().trim();
					pageIndex = 1;
					dataList = new JSONArray();
					loadData(true);
				}

				break;
			case R.id.ll_back:
				// The soft keyboard is hidden from the search box's window before leaving the
				// screen.
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				onBackPressed();
				break;
			default:
				break;
		}
	}

	private void initImageLoader() {
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.logistics));

		backLayout.setOnClickListener(this);

	}

	// 查询
	void loadData(boolean progress) {

		// While a task reference exists the call is ignored; progress only decides whether the
		// loading dialog appears.
		if (logisticsTask == null) {

			if (progress) {
				LoadingManager.start(context, handler);
			}
			logisticsTask = new OrderExpressSearchTask(this, handler);
																		
			// The task parameters are, in order: page, page size, keyword, type. Page 2 of a buy
			// query with no keyword is {"2", "10", "", "2"}.
			String[] account = { String.valueOf(pageIndex), String.valueOf(pageSize), keyword, String.valueOf(queryType) };
			logisticsTask.execute(account);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The position is shifted by one to skip the header row that the pull-to-refresh list
		// places before the adapter's items.
		JSONObject jsonObject = (JSONObject) adapter.getItem(pos - 1);
		Intent intent = new Intent();
		intent.setClass(this, GoodsDetailMoreActivity.class);
		try {
			// A row without "orderStatusUrl" is logged, and the detail screen still opens with
			// only the title.
			intent.putExtra("url", jsonObject.getString("orderStatusUrl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("title", getString(R.string.visit_service_ship_detail));
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs clears rows, page and keyword, and empties the search box before the new
		// type is loaded.
		dataList = new JSONArray();
		adapter.clear();
		pageIndex = 1;
		keyword = "";
		searchEdit.setText(keyword);
		switch (checkedId) {
			case R.id.radio_buy:

				queryType = 2;
				loadData(true);
				break;

			case R.id.radio_sell:
				queryType = 1;

				loadData(true);
				break;

			default:
				queryType = 2;
				loadData(true);
				break;
		}
	}

	// 数据返回
	void handleResponse(String obj) {

		Log.d("aaa", obj + "obj");
		try {
			JSONObject dataObject = new JSONObject(obj);

			String resultCode = dataObject.getString("ResultCode");

			if (resultCode.equals("1000")) {
				// A "Data" value of "null" or empty text shows the server message. A later page is
				// rolled back, and on the first page the list is cleared.
				if (dataObject.getString("Data").equalsIgnoreCase("null") || dataObject.getString("Data").length() <= 0) {
					Toast.makeText(context, dataObject.getString("Message"), Toast.LENGTH_SHORT).show();
					if (pageIndex > 1) {
						pageIndex = pageIndex - 1;
					} else {
						adapter.clear();
					}
					listView.onRefreshComplete();
				} else {
					try {
						JSONArray subObject = dataObject.getJSONArray("Data");
						// Rows are appended to the accumulated array. An empty array on page 3
						// rolls back to page 2 and shows a no-more-data toast.
						if (subObject.length() > 0) {
							for (int j = 0; j < subObject.length(); j++) {
								dataList.put(subObject.getJSONObject(j));
							}
						} else {
							if (pageIndex > 1) {
								pageIndex = pageIndex - 1;
								Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						// A failure partway through keeps any rows already appended, rolls back a
						// later page and shows the timeout message.
						if (pageIndex > 1) {
							pageIndex = pageIndex - 1;
						}
						e.printStackTrace();
						Toast.makeText(context, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
					}

					// The adapter gets the whole accumulated array each time, not only the new
					// page.
					adapter.setData(dataList);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
			} else {
				// Any code other than "1000" is treated like empty data: the message is shown, a
				// later page is rolled back or the first page is cleared.
				Toast.makeText(context, dataObject.getString("Message"), Toast.LENGTH_SHORT).show();

				if (pageIndex > 1) {
					pageIndex = pageIndex - 1;
				} else {
					adapter.clear();
				}
				listView.onRefreshComplete();
			}
		} catch (Exception e) {
			// A reply that is not a JSON object with "ResultCode" lands here and shows the network
			// timeout message.
			e.printStackTrace();
			Toast.makeText(context, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
		}

	}

	// 查询取消
	final void cancelLoad() {

		// The task is cancelled and nulled so the next loadData call can start a new one.
		if (logisticsTask != null) {
			logisticsTask.cancel(true);
			logisticsTask = null;
		}
	}
}
