/*
 * Shows the wallet's profit figures and opens the rebate screens. Loading follows page visibility:
 * becoming visible runs loadSales, which either starts a ProfitTask or redraws from the profitJson
 * already held. Becoming hidden cancels the tasks. Replies come through WalletMessageHandler,
 * which clears the finished task and calls handleProfitResponse, handleGemTotal or
 * handleWebResponse. Profit data is kept in profitJson, cached in preferences and drawn by
 * showProfit.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.task.ProfitTask;
import com.welretra.lnyp.util.DateFormatter;
import com.welretra.lnyp.util.DensityUtil;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletFragment extends BaseFragment {

	private RelativeLayout llMonthProfit;
	private TextView tvMonthMoney;
	private TextView tvTaskIncome;
	private TextView tvSaleIncome;
	private TextView tvAllProfit;
	private LinearLayout llWalletTop;

	private String url;

	/**
	 * 绩效信息json
	 */
	private JSONObject salesJson = null;
	private static boolean shouldRefresh = false;
	/**
	 * Parsed "Data" object of the last successful profit reply. While it is null, loadSales starts
	 * a request instead of redrawing.
	 */
	private JSONObject profitJson = null;
	private String currentMonth = null;

	/**
	 * Assigned in loadSales. handleProfitResponse and handleGemTotal write through it, so they
	 * depend on loadSales having run first.
	 */
	PrefsHelper prefs = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mywallet, container, false);
		context = getActivity();
		bindViews(v);
		return v;

	}

	/**
	 * Non-null while a ProfitTask is in flight; startSalesTask checks it so a second request is
	 * not started.
	 */
	private ProfitTask salesTask = null;

	/**
	 * Remembers whether the page was last shown, so only a change from visible to hidden releases
	 * resources; repeated hidden hints do nothing.
	 */
	private boolean visible = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// loadSales runs each time the page becomes visible, but it only sends a request while
		// profitJson is still null.
		if (isVisibleToUser) {
			visible = true;
			// 获取cache内容
			loadSales();
		} else {
			if (visible) {
				visible = false;
				releaseResources();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.wallet_top:
				Intent intent = new Intent(context, RebateActivity.class);
				if (profitJson != null) {
					Log.d("aaa", "jsosn" + profitJson.toString());
				}
				// An empty string is sent when no profit data has been loaded yet.
				intent.putExtra("sales_json",
						profitJson == null ? "" : profitJson.toString());
				startActivity(intent);

				break;
			case R.id.ll_month_profit:
				Intent i = new Intent(context, RebateDetailActivity.class);
				currentMonth = DateFormatter.currentYearMonth();
				// RebateDetailActivity starts only when currentYearMonth returns a non-empty
				// value; otherwise the click does nothing.
				if (!TextUtils.isEmpty(currentMonth)) {
					i.putExtra("cur_month", currentMonth);
					startActivity(i);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any failure while starting an activity is only printed.
			e.printStackTrace();
		}
	}

	String cachedText = null;

	private void bindViews(View v) {
		llMonthProfit = (RelativeLayout) v.findViewById(R.id.ll_month_profit);
		llMonthProfit.setOnClickListener(this);

		llWalletTop = (LinearLayout) v.findViewById(R.id.wallet_top);
		llWalletTop.setOnClickListener(this);

		tvAllProfit = (TextView) v.findViewById(R.id.tv_all_profit);
		tvMonthMoney = (TextView) v.findViewById(R.id.tv_month_money);

		// 任务收益
		tvTaskIncome = (TextView) v.findViewById(R.id.tv_task_income);
		// 商品销售收益
		tvSaleIncome = (TextView) v.findViewById(R.id.tv_sale_income);
	}

	private com.welretra.lnyp.task.GetGrainFinanceIndexTask profitTask = null;
	private com.welretra.lnyp.task.GetGrainFinanceProductTask gemTask = null;
	private com.welretra.lnyp.task.StoreInfoTask balanceTask = null;
	/**
	 * All task replies and the loading dialog report to this handler.
	 */
	Handler handler = new WalletMessageHandler(this);

	private void loadSales() {
		try {
			prefs = PrefsHelper.getInstance(context);

			// The cached "sales_json" must parse as JSON. If it does not, the exception skips the
			// rest of this method, including the profit request.
			salesJson = new JSONObject(prefs
					.getString2("sales_json"));

			Log.d("aaa",
					"Contents.Shared.SALES_JSON"
							+ prefs.getString2("sales_json"));

			if (null == profitJson) {
				// The loading dialog is started only when a request is made; redrawing from
				// profitJson shows none.
				LoadingManager.start(context, handler);
				startSalesTask();
			} else {
				showProfit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 设置是否需要刷新
	 */
	public static void setShouldRefresh(boolean shouldRefresh) {
		WalletFragment.shouldRefresh = shouldRefresh;
	}

	/**
	 * 处理收益接口返回
	 *
	 * @param result
	 */
	final void handleProfitResponse(String result) {
		try {
			Log.d("aaa", "success" + result);
			JSONObject json = new JSONObject(result);
			if (!json.getString("ResultCode").equals("1000")) {
				Toast.makeText(context, json.getString("Message"),
						Toast.LENGTH_SHORT).show();
			} else {
				// Only ResultCode "1000" counts as success; the "Data" object is then kept, drawn
				// and cached under "profit_json".
				profitJson = json.getJSONObject("Data");
				showProfit();
				prefs.putString("profit_json",
						profitJson.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示收益数据
	 */
	private void showProfit() {
		try {
			// Total profit and task rebate come from the reply. The sales figure is read from the
			// "salesTotalRebate" preference instead of the reply.
			tvAllProfit.setText(DensityUtil.formatAmount(profitJson
					.getString("profit")));
			tvTaskIncome.setText(getString(R.string.fragment_mysales_task_profit)
					+ profitJson.getString("taskTotalRebate"));

			Log.d("aaa", "PROFIT_JSON" + profitJson.getString("salesTotalRebate"));

			Log.d("aaa", "PROFIT_JSON" + profitJson.toString());

			PrefsHelper prefsHelper = PrefsHelper.getInstance(context);

			String salesTotalRebate = prefsHelper.getString2("salesTotalRebate");

			tvSaleIncome.setText(getString(R.string.fragment_mysales_sale_profit) +
					DensityUtil.formatAmount(salesTotalRebate));

			// "monthSummary" is read as a string and then re-parsed into an array.
			JSONArray jsonArray = new JSONArray(profitJson.getString(
					"monthSummary"));
			JSONArray finalJsonObject = new JSONArray();
			JSONObject json;

			currentMonth = DateFormatter.currentYearMonth();
			for (int i = 0; i < jsonArray.length(); i++) {
				json = jsonArray.getJSONObject(i);
				String monthMoney = json.getString("month");
				// A month of fewer than 7 characters gets "0" inserted after its fifth character,
				// so a YYYY-M value becomes YYYY-0M. It can then equal the current-month string.
				if (monthMoney.length() < 7) {
					// 月份补零
					monthMoney = monthMoney.substring(0, 5) + "0"
							+ monthMoney.substring(5);
					json.remove("month");
					json.put("month", monthMoney);
				}
				finalJsonObject.put(i, json);
				// Only the entry matching the current year-month, after padding, sets the month
				// figure. With no match, that text keeps its previous value.
				if (null != currentMonth && currentMonth.equals(monthMoney)) {
					tvMonthMoney.setText(json.getString("monthProfit"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("aaa", "初始化异常");
			// Any failure while drawing cancels all four tasks.
			cancelTasks();
		}
	}

	/**
	 * 启动收益任务
	 */
	private void startSalesTask() {
		if (null == salesTask) {
			salesTask = new ProfitTask(context, handler);
			salesTask.execute();
		}
	}

	/**
	 * Cancels all four task slots and resets each to null; slots that are already null are
	 * skipped.
	 */
	final void cancelTasks() {
		cancelSalesTask();
		cancelBalanceTask();
		cancelGemTask();
		cancelProfitTask();

	}

	final void cancelProfitTask() {
		if (profitTask != null) {
			profitTask.cancel(true);
			profitTask = null;
		}
	}

	private void cancelGemTask() {
		if (null != gemTask) {
			gemTask.cancel(true);
			gemTask = null;
		}

	}

	final void cancelBalanceTask() {
		if (balanceTask != null) {
			balanceTask.cancel(true);
			balanceTask = null;
		}

	}

	final void cancelSalesTask() {
		if (salesTask != null) {
			salesTask.cancel(true);
			salesTask = null;
		}
	}

	/**
	 * 保存总钻石数
	 */
	protected void handleGemTotal(String result) {

		// On success, Data.totalgem is stored under "total_gem"; any other ResultCode shows the
		// server's Message.
		try {
			JSONObject json = new JSONObject(result);
			if (!json.getString("ResultCode").equals("1000")) {
				Toast.makeText(context, json.getString("Message"),
						Toast.LENGTH_SHORT).show();
			} else {
				String totalGem = json.getJSONObject("Data").getString(
						"totalgem");
				prefs.putString("total_gem", totalGem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取网页地址并打开
	 */
	protected void handleWebResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (!json.getString("ResultCode").equals("1000")) {
				Toast.makeText(context, json.getString("Message"),
						Toast.LENGTH_SHORT).show();
			} else {
				// Data is taken as the page address and kept in url before the page is opened.
				url = json.getString("Data");

				openWebPage(url);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openWebPage(String url) {
		Intent intent = new Intent(context, WebActivity.class);
		// The app name is used as the title of the web screen.
		intent.putExtra("title", context.getString(R.string.app_name));
		intent.putExtra("url", url);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	private void releaseResources() {
		try {
			// Runs when the page goes from visible to hidden. The finally block requests garbage
			// collection even if cancelling or flushing throws.
			cancelTasks();
			getResources().flushLayoutCache();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}

	}
}
