/*
 * Lists monthly rebate totals passed in as JSON through the intent, and keeps a slot for each
 * month's detail rows, which are loaded later. onCreate sets up the title bar, then the list and
 * its adapter, then parses the intent data. That order matters because loadSalesData notifies the
 * adapter created in initList. buildMonthList fills the months list the adapter was built on, and
 * parseDetailData stores a parsed detail list under curMonth and refreshes the same adapter. The
 * detail request is held in profitTask so that onDestroy and error handling can cancel it.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.SalesRebateAdapter;
import com.welretra.lnyp.model.KeyValuePair;
import com.welretra.lnyp.model.SalesRebateChildInfo;
import com.welretra.lnyp.task.GetProfitDetailsTask;
import com.welretra.lnyp.ui.widget.EmptyErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateActivity extends BaseActivity {

	private LinearLayout backButton;
	private TextView titleView;
	private ListView listView;

	JSONObject salesJson;
	private SalesRebateAdapter adapter;
	private boolean singleMonth;

	/**
	 * Shared with SalesRebateAdapter, so it is cleared and refilled in place and never reassigned.
	 * Each entry pairs a month with its profit string.
	 */
	List<KeyValuePair> months = new ArrayList<KeyValuePair>();

	/**
	 * Keyed by month; a null value means that month's details have not been parsed yet.
	 */
	private Map<String, List<SalesRebateChildInfo>> monthDetails = new HashMap<String, List<SalesRebateChildInfo>>();

	GetProfitDetailsTask profitTask = null;

	Handler handler = new RebateMessageHandler(this);

	String curMonth;
	Context context3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.welretra.lnyp.skin.SkinManager.getInstance().applySkin(this,
				R.layout.activity_sales_rebate,
				com.welretra.lnyp.skin.SkinManager.currentSkin));
		context3 = this;
		initImageLoader();
		initList();
		loadSalesData();
	}

	/**
	 * Despite its name, this only wires the title bar: the back button, the title text and colour,
	 * and the help icon.
	 */
	private void initImageLoader() {
		backButton = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new RebateCloseClickListener(this));
		titleView.setText(R.string.sales_branch_rebate);
		titleView.setTextColor(this.getResources().getColor(
				R.color.public_normal_textview_color));

		// 帮助
		ImageView ivHelp = (ImageView) this.findViewById(R.id.iv_help);
		ivHelp.setOnClickListener(new RebateIntroClickListener(this));
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		listView = (ListView) findViewById(R.id.elv_incoming);
		// 无数据时显示缺省页
		EmptyErrorView emptyErrorView = new EmptyErrorView(this);
		emptyErrorView.setEmptyTexe("对不起,暂时无返利");
		emptyErrorView.setEmptyImageView(R.drawable.my_total_fanli);
		emptyErrorView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyErrorView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(emptyErrorView);

		adapter = new SalesRebateAdapter(context3, months);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RebateItemClickListener(this));
	}

	/**
	 * 加载销售数据
	 */
	private void loadSalesData() {

		Intent intent = getIntent();

		// 获取月份数据
		String json = intent.getStringExtra("sales_json");

		// With no JSON the list stays empty, so notifying the adapter brings up the empty view.
		if (TextUtils.isEmpty(json)) {
			adapter.notifyDataSetChanged();
			return;
		}
		try {
			salesJson = new JSONObject(json);
			buildMonthList();
		} catch (Exception e) {
			Toast.makeText(context3, R.string.ProfitDetailActivity_tip,
					Toast.LENGTH_SHORT).show();
			salesJson = null;
		}
	}

	/**
	 * 从JSON中将月份和月份的返利金额取出
	 */
	private void buildMonthList() throws JSONException {
		JSONArray monthSummary = new JSONArray(
				salesJson.getString("monthSummary"));
		// sortJsonArray orders the entries by their "month" field before they are shown.
		monthSummary = sortJsonArray(monthSummary, "month");
		// When singleMonth is set, only the first sorted entry is kept; an empty summary then
		// throws JSONException at index 0.
		if (singleMonth) {
			JSONObject data = monthSummary.getJSONObject(0);
			monthSummary = new JSONArray();
			monthSummary.put(data);
		}

		// Built into local copies first, so a missing key partway through throws before months or
		// monthDetails are touched.
		List<KeyValuePair> list = new ArrayList<KeyValuePair>();
		Map<String, List<SalesRebateChildInfo>> mMonthDetails = new HashMap<String, List<SalesRebateChildInfo>>();
		for (int i = 0; i < monthSummary.length(); i++) {
			JSONObject data = monthSummary.getJSONObject(i);
			String month = data.getString("month");
			String profit = data.getString("monthProfit");
			list.add(new KeyValuePair(month, profit));
			mMonthDetails.put(month, null);
		}

		months.clear();
		monthDetails.clear();
		months.addAll(list);
		monthDetails.putAll(mMonthDetails);
		adapter.notifyDataSetChanged();
	}

	void parseDetailData(JSONObject response) {
		try {
			// The check is on the raw "Data" text, so an empty array "[]" (length 2) passes. It
			// then shows the no-data toast and still stores an empty list for curMonth.
			if ("1000".equals(response.getString("ResultCode"))
					&& response.getString("Data").length() > 0) {
				JSONArray data = response.getJSONArray("Data");
				if (data.length() == 0) {
					Toast.makeText(RebateActivity.this,
							getString(R.string.ProfitDetailActivity_month),
							Toast.LENGTH_SHORT).show();
				}
				List<SalesRebateChildInfo> details = new ArrayList<SalesRebateChildInfo>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject json = data.getJSONObject(i);
					SalesRebateChildInfo detail = new SalesRebateChildInfo();
					detail.setDesc(json.getString("description"));

					detail.setMoney((json.getString("profit")));

					detail.setOrderNum(json.getString("order_no"));

					detail.setType(json.getString("status"));
					details.add(detail);
				}
				// Replaces the null placeholder from buildMonthList, or an earlier list for the
				// same month.
				monthDetails.put(curMonth, details);
				adapter.notifyDataSetChanged();

			} else {
				Toast.makeText(RebateActivity.this,
						response.getString("Message"), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(RebateActivity.this,
					getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
			cancelProfitTask();
		}
	}

	/**
	 * 取消任务
	 */
	final void cancelProfitTask() {
		if (profitTask != null) {
			profitTask.cancel(true);
			profitTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		cancelProfitTask();
		// 释放资源
		try {
			// Only rows currently attached to the list are released; views that are not attached
			// are not reached.
			for (int i = 0; i < listView.getChildCount(); i++) {
				recycleView(listView.getChildAt(i).findViewById(R.id.tv_month));
				recycleView(listView.getChildAt(i).findViewById(
						R.id.iv_seprate_point));
				recycleView(listView.getChildAt(i)
						.findViewById(R.id.tv_rebate));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}
}
