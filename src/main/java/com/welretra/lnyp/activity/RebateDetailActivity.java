/*
 * Shows one month's rebate detail records as a pull-to-refresh list that can be refreshed and
 * paged. loadProfit fetches page pageIndex for the month given in the intent. The response arrives
 * in handleProfitResponse, which resets dataList on page 1, appends each record as raw JSON text,
 * sorts the whole list and refreshes the adapter. The refresh listener, adapter and click listener
 * are attached only after the first response that gets past the result-code check, tracked by
 * listenersSet. pageIndex is rolled back whenever a page fails or comes back empty, so it points
 * back to the last page that returned rows, or to 0 when the first page was empty.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetProfitDetailsTask;
import com.welretra.lnyp.ui.widget.EmptyErrorView;
import com.welretra.lnyp.util.ViewRecycler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 返利明细显示
 */
public class RebateDetailActivity extends FragmentActivity {

	LinearLayout backButton = null;
	PullToRefreshListView listView = null;
	GetProfitDetailsTask profitTask = null;
	TextView titleView;
	String curMonth = null;
	/**
	 * One-based page number sent to GetProfitDetailsTask; it drops to 0 when the first page comes
	 * back empty.
	 */
	int pageIndex = 1;
	/**
	 * Each element is one record's JSON text, re-sorted with comparator after every page.
	 */
	ArrayList<String> dataList = null;
	/**
	 * Guards setupRefresh so the listeners and adapter are set only once, on the first response
	 * that reaches that point.
	 */
	private boolean listenersSet = false;

	private View.OnClickListener backListener = new RebateDetailBackClickListener(
			this);

	Handler handler = new RebateDetailMessageHandler(this);

	Comparator<String> comparator = new RebateDetailComparator(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebate_detail);

		initTitleBar();
		initListView();
		loadProfit();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.ProfitDetailActivity_title);
		titleView.setTextColor(this.getResources().getColor(
				R.color.public_normal_textview_color));
		titleView.setVisibility(View.VISIBLE);

		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(backListener);
		llBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.ll_pullview);
		// 无数据时显示缺省页
		EmptyErrorView emptyErrorView = new EmptyErrorView(this);
		emptyErrorView.setEmptyTexe("对不起,暂时无返利");
		emptyErrorView.setEmptyImageView(R.drawable.my_total_fanli);
		emptyErrorView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyErrorView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(emptyErrorView);
	}

	private void loadProfit() {
		curMonth = getIntent().getStringExtra("cur_month");
		dataList = new ArrayList<String>();
		LoadingManager.start(this, handler);
		profitTask = new GetProfitDetailsTask(this, handler);
		// The task gets the page number as text and then the month, in that order.
		String[] params = { String.valueOf(pageIndex), curMonth };
		profitTask.execute(params);
	}

	/**
	 * 为列表设置数据和监听器
	 */
	private void setupRefresh() {
		// 刷新监听
		listView.setOnRefreshListener(new RebateDetailRefreshListener(this));

		// BOTH lets the user pull down as well as up.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView list = listView.getRefreshableView();
		registerForContextMenu(list);
		list.setAdapter(new RebateDetailAdapter(this, this));

		// 设置被点击的项目
		list.setOnItemClickListener(new RebateDetailItemClickListener(this));
	}
	
	void handleProfitResponse(Object msg) {
		// A null response is ignored entirely, including the call to onRefreshComplete.
		if (msg != null) {
			// 佣金
			JSONObject json = JSON.parseObject(msg.toString());

			Log.i("RebateDetailActivity", "handlerProfit:" + json.toString());
			try {
				// A code other than "1000" or empty Data text returns early, so setupRefresh is
				// not reached if the first response fails. The page number is only rolled back
				// past page 1.
				if (!"1000".equals(json.getString("ResultCode"))
						|| json.getString("Data").length() <= 0) {
					Toast.makeText(RebateDetailActivity.this,
							json.getString("Message"), Toast.LENGTH_SHORT)
							.show();
					if (pageIndex != 1)
						pageIndex--;
					listView.onRefreshComplete();
					return;
				}

				// Page 1 means a fresh load or a pull-down refresh, so earlier rows are discarded
				// rather than duplicated.
				if (pageIndex == 1) {
					dataList = new ArrayList<String>();
					if (listView.getState() == PullToRefreshBase.State.REFRESHING)
						listView.onRefreshComplete();

				}
				com.alibaba.fastjson.JSONArray profits = JSON
						.parseArray(json.getString("Data"));
				// An empty page rolls pageIndex back. On page 1 it becomes 0 and no toast is
				// shown, which leaves the empty view to explain it.
				if (profits.size() == 0) {
					pageIndex--;
					if (pageIndex != 0)
						Toast.makeText(
								RebateDetailActivity.this,
								getString(R.string.ProfitDetailActivity_no_moredata),
								Toast.LENGTH_SHORT).show();
				}

				for (int i = 0; i < profits.size(); i++) {
					dataList.add(profits.getString(i));
				}
				// The whole list is re-sorted, so rows from a later page may land among earlier
				// ones.
				Collections.sort(dataList, comparator);

				if (pageIndex >= 1) {
					profits.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
				dataList = new ArrayList<String>();
				Toast.makeText(RebateDetailActivity.this,
						getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				cancelProfitTask();
			}

			// 首次加载
			if (!listenersSet) {
				setupRefresh();
				listenersSet = true;
			}
			notifyListAdapter();

			listView.onRefreshComplete();
		}
	}

	private void notifyListAdapter() {
		// The pull-to-refresh list may wrap the adapter in a HeaderViewListAdapter, so it is
		// unwrapped before notifying.
		ListAdapter adapter = listView.getRefreshableView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		if (adapter instanceof BaseAdapter)
			((BaseAdapter) adapter).notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		cancelProfitTask();
		releaseActivity();
		super.onDestroy();
	}

	private void releaseActivity() {
		ViewRecycler.recycleActivity(this);
	}

	/**
	 * 获取年月时间
	 * 
	 * @param strDate
	 * @return 转换为yyyy-MM-dd HH:mm格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String strDate) {
		// new Date(String) parses the text with Date's legacy rules and throws
		// IllegalArgumentException when it cannot.
		SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return tempDate.format(new Date(strDate));
	}

	/**
	 * 根据type的不同，显示佣金类型
	 */
	final CharSequence getProfitLabel(String type) {
		// Defaults to the type-1 label, so any number other than 2 or 3 shows it; a non-numeric
		// type throws NumberFormatException.
		int whichRes = R.string.ProfitDetailActivity_profit1;
		switch (Integer.parseInt(type)) {
		case 1:
			whichRes = R.string.ProfitDetailActivity_profit1;
			break;
		case 2:
			whichRes = R.string.ProfitDetailActivity_profit2;
			break;
		case 3:
			whichRes = R.string.ProfitDetailActivity_profit3;
			break;
		}

		return getResources().getText(whichRes);
	}

	/**
	 * 取消任务
	 */
	final void cancelProfitTask() {
		// Cancels with interruption and clears the field, so a repeated call does nothing.
		if (profitTask != null) {
			profitTask.cancel(true);
			profitTask = null;
		}
	}
}
