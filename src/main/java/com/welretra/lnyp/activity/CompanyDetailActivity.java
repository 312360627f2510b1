/*
 * Shows one company's product catalogue together with its logo banner, a link to its detail page
 * and a dial-to-contact button, for the company id passed in the launching intent. onCreate binds
 * the views, then initData starts one product-page request and one company-info request, both
 * built with the shared handler; handleGoodsResponse and handleCompanyResponse take the JSON
 * replies. The four sort headers set sortType and sortOrder and reload page 1. A grid and a list
 * show the same dataList through two adapters, and only the one chosen by displayMode is visible.
 * goodsTask and reloadPending keep at most one product request in flight and queue a first-page
 * reload behind it.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.ProductListAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetJiGouInfoTask;
import com.welretra.lnyp.task.GetProductListBySequenceTask;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailActivity extends BaseActivity {

	/** ActionBar相关 **/
	private LinearLayout backLayout;
	private TextView topTitle;

	/** 筛选头 **/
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

	/** 企业详情 **/
	private TextView companyDetailText;
	/** 联系我们 **/
	private TextView contactUsText;
	/**
	 * Set only by handleCompanyResponse and dialled by the contact-us button, so it is unknown
	 * until the company reply has been parsed.
	 */
	private String mobilePhone;

	/** banner **/
	private ImageView bannerImage;
	/**
	 * Passed as the "url" extra to GoodsDetailMoreActivity when the company-detail text is tapped;
	 * also filled by handleCompanyResponse.
	 */
	private String detailUrl;

	/** 商品展示 **/
	private PullToRefreshGridView gridRefresh;
	private GridView gridView;
	private PullToRefreshListView listRefresh;
	private ListView listView;

	/**
	 * Both adapters are built on the same dataList; the grid uses layout style 0 and the list
	 * style 1, matching the displayMode values.
	 */
	private ProductListAdapter goodsGridAdapter;
	private ProductListAdapter goodsListAdapter;
	/**
	 * Company id sent with every product and company-info request; initData replaces this default
	 * with the JgId intent extra.
	 */
	private String jgId = "0";
	private String businessName = "";
	/**
	 * Resource id of the last sort header clicked, so a second click on the same header flips
	 * sortOrder instead of resetting it.
	 */
	private int lastSortId = 0;
	/** 0:默认 2:价格 3:销量 4:返点 **/
	private int sortType = 0;
	/** 0 降序 1升序 **/
	private int sortOrder = 0;
	/** 当前显示模式 0:双列网格显示 1:单列列表 **/
	private int displayMode = 0;
	/**
	 * 1-based page to ask for; a value of 1 or below means a fresh first page that replaces
	 * dataList, and higher values append to it.
	 */
	int pageIndex = 1;
	/**
	 * A first page replaces this array rather than clearing it, so the adapters' items must be
	 * reassigned after each load.
	 */
	private JSONArray dataList = new JSONArray();

	/**
	 * Non-null while a product request is in flight; handleGoodsResponse clears it.
	 */
	private GetProductListBySequenceTask goodsTask = null;
	/** Set when a first page is asked for while another request is still in flight. **/
	private boolean reloadPending = false;
	private GetJiGouInfoTask companyTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_detail);
		context = this;
		initImageLoader();
		initData();
	}

	/**
	 * Binds the sort headers, the detail and contact texts and the banner, registers this activity
	 * as their click listener, then builds both product views.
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

		companyDetailText = (TextView) findViewById(R.id.tv_company_detail);
		contactUsText = (TextView) findViewById(R.id.tv_contact_us);
		contactUsText.setOnClickListener(this);
		companyDetailText.setOnClickListener(this);

		bannerImage = (ImageView) findViewById(R.id.iv_top_banner);

		initGridView();
		initListView();
	}

	private void initListView() {
		listRefresh = (PullToRefreshListView) findViewById(R.id.pl_pullview);
		goodsListAdapter = new ProductListAdapter(CompanyDetailActivity.this, dataList);
		goodsListAdapter.setLayoutStyle(1);
		// Only a pull at the bottom end fires the refresh listener.
		listRefresh.setMode(Mode.PULL_FROM_END);
		listView = listRefresh.getRefreshableView();
		registerForContextMenu(listView);
		listView.setAdapter(goodsListAdapter);
		listRefresh.setOnRefreshListener(new CompanyDetailListRefreshListener(CompanyDetailActivity.this));
	}

	private void initGridView() {
		gridRefresh = (PullToRefreshGridView) findViewById(R.id.pg_pullview);
		goodsGridAdapter = new ProductListAdapter(CompanyDetailActivity.this, dataList);
		goodsGridAdapter.sortType = sortType;
		goodsGridAdapter.setLayoutStyle(0);
		gridRefresh.setMode(Mode.PULL_FROM_END);
		gridView = gridRefresh.getRefreshableView();
		registerForContextMenu(gridView);
		gridView.setAdapter(goodsGridAdapter);
		gridRefresh.setOnRefreshListener(new CompanyDetailGridRefreshListener(CompanyDetailActivity.this));
	}

	@Override
	protected void initTopBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.tv_top_title);
	}

	@SuppressLint("NewApi")
	private void initData() {
		businessName = getIntent().getStringExtra("BusinessName");
		jgId = getIntent().getStringExtra("JgId");
		topTitle.setText(R.string.app_name);
		// Both requests are started here, and neither waits for the other.
		loadGoods();
		loadCompanyInfo();
	}

	/**
	 * The loading dialog shows only for a first page. A first page asked for while a request is
	 * in flight is fetched once that request returns, and its reply is dropped.
	 */
	final void loadGoods() {
		// Example: a sort click sets pageIndex to 1, so the dialog shows; a later page such as 3
		// loads without it.
		if (this.pageIndex <= 1) {
			LoadingManager.start(context, handler);
		}
		if (goodsTask != null) {
			// Only first-page requests are queued; a later-page request made while one is in
			// flight is dropped.
			if (this.pageIndex <= 1) {
				reloadPending = true;
			}
			return;
		}
		// Six string arguments in fixed order; a non-default sort sends sortType and the current
		// sortOrder, so price ascending sends "2" and "1".
		if (sortType != 0) {
			goodsTask = new GetProductListBySequenceTask(context, handler);
			goodsTask.execute(new String[] { "0", "", sortType + "", pageIndex + "", jgId, String.valueOf(sortOrder) });
		} else {
			goodsTask = new GetProductListBySequenceTask(context, handler);
			// The default sort always sends type "0" with order "1", whatever sortOrder holds.
			goodsTask.execute(new String[] { "0", "", "0", pageIndex + "", jgId, String.valueOf(1) });
		}
	}

	private void loadCompanyInfo() {
		// The task object is created only when none exists yet.
		if (companyTask == null) {
			companyTask = new GetJiGouInfoTask(context, handler);
		}
		companyTask.execute(new String[] { jgId });
	}

	final void noop() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sort_default:
			applySortSelection(v.getId());
			sortType = 0;
			// Every sort header resets to page 1, so the reply replaces dataList instead of
			// appending to it.
			pageIndex = 1;
			loadGoods();
			break;
		case R.id.ll_sort_sales:
			applySortSelection(v.getId());
			sortType = 3;
			pageIndex = 1;
			loadGoods();
			break;
		case R.id.ll_sort_price:
			applySortSelection(v.getId());
			sortType = 2;
			pageIndex = 1;
			loadGoods();
			break;
		case R.id.ll_sort_rebate:
			applySortSelection(v.getId());
			sortType = 4;
			pageIndex = 1;
			loadGoods();
			break;
		case R.id.tv_company_detail:
			Intent intent = new Intent();
			intent.setClass(context, GoodsDetailMoreActivity.class);
			intent.putExtra("url", detailUrl);
			intent.putExtra("title", getString(R.string.GoodsDetailActivity_company_detail));
			startActivity(intent);
			break;

		case R.id.tv_contact_us:
			Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;

		case R.id.ll_search_result:
			// The clicked row carries its product JSONObject as the view tag.
			openGoodsDetail((JSONObject) v.getTag());
			break;
		case R.id.ll_back:
			finishSelf();
			break;
		case R.id.ll_display_type:
			toggleDisplayType();
			break;
		default:
			break;
		}
	}

	private void toggleDisplayType() {
		// Each switch reassigns items because a first page may have replaced dataList while this
		// adapter's view was hidden and not refreshed.
		if (displayMode == 0) {
			displayMode = 1;
			gridRefresh.setVisibility(View.GONE);
			listRefresh.setVisibility(View.VISIBLE);
			goodsListAdapter.sortType = sortType;
			goodsListAdapter.items = dataList;
			goodsListAdapter.notifyDataSetChanged();
		} else {
			displayMode = 0;
			gridRefresh.setVisibility(View.VISIBLE);
			listRefresh.setVisibility(View.GONE);
			goodsGridAdapter.items = dataList;
			goodsGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null object or a missing "id" is caught and printed, and no activity starts.
	 */
	public void openGoodsDetail(JSONObject jsonObj) {
		try {
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra("id", jsonObj.getString("id"));
			intent.putExtra("enterfromcompanypage", true);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates which header is active and the sort direction, then colours the active header red
	 * and the others black, showing an arrow only on an active non-default header. Example:
	 * clicking price first gives sortOrder 0 and the down arrow, clicking price again gives 1 and
	 * the up arrow, and clicking sales after that resets to 0.
	 */
	private void applySortSelection(int id) {
		// The default header never toggles; any other header toggles only on a repeated click.
		if (id != R.id.ll_sort_default && lastSortId == id) {
			sortOrder = (sortOrder == 0 ? 1 : 0);
		} else {
			lastSortId = id;
			sortOrder = 0;
		}
		// Per the field note, 1 means ascending, so ascending shows the up icon.
		int up = sortOrder == 1 ? R.drawable.ic_sort_up : R.drawable.ic_sort_down;
		switch (id) {
		case R.id.ll_sort_default:
			sortDefaultText.setTextColor(getResources().getColor(R.color.red));
			sortSalesText.setTextColor(getResources().getColor(R.color.black));
			sortSalesIcon.setVisibility(View.INVISIBLE);
			sortPriceText.setTextColor(getResources().getColor(R.color.black));
			sortPriceIcon.setVisibility(View.INVISIBLE);
			sortRebateText.setTextColor(getResources().getColor(R.color.black));
			sortRebateIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_sort_sales:
			sortDefaultText.setTextColor(getResources().getColor(R.color.black));
			sortSalesText.setTextColor(getResources().getColor(R.color.red));
			sortSalesIcon.setVisibility(View.VISIBLE);
			sortSalesIcon.setImageResource(up);
			sortPriceText.setTextColor(getResources().getColor(R.color.black));
			sortPriceIcon.setVisibility(View.INVISIBLE);
			sortRebateText.setTextColor(getResources().getColor(R.color.black));
			sortRebateIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_sort_price:
			sortDefaultText.setTextColor(getResources().getColor(R.color.black));
			sortSalesText.setTextColor(getResources().getColor(R.color.black));
			sortSalesIcon.setVisibility(View.INVISIBLE);
			sortPriceText.setTextColor(getResources().getColor(R.color.red));
			sortPriceIcon.setVisibility(View.VISIBLE);
			sortPriceIcon.setImageResource(up);
			sortRebateText.setTextColor(getResources().getColor(R.color.black));
			sortRebateIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_sort_rebate:
			sortDefaultText.setTextColor(getResources().getColor(R.color.black));
			sortSalesText.setTextColor(getResources().getColor(R.color.black));
			sortSalesIcon.setVisibility(View.INVISIBLE);
			sortPriceText.setTextColor(getResources().getColor(R.color.black));
			sortPriceIcon.setVisibility(View.INVISIBLE);

			sortRebateIcon.setImageResource(up);
			sortRebateText.setTextColor(getResources().getColor(R.color.red));
			sortRebateIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Ends the pull indicator of the visible view and clears goodsTask. It then either restarts a
	 * queued first page, or merges the reply into dataList and refreshes the visible adapter.
	 */
	void handleGoodsResponse(String str) throws JSONException {
		if (displayMode == 0) {
			gridRefresh.onRefreshComplete();
		} else {
			listRefresh.onRefreshComplete();
		}
		// Cleared first so that the queued reload below, and later pulls, can start a new request.
		goodsTask = null;
		if (reloadPending) {
			reloadPending = false;
			// This reply is dropped because it may belong to the earlier sort settings; the reload
			// fetches page 1 with the current ones.
			loadGoods();
			return;
		}
		JSONObject jsonObj = new JSONObject(str);
		if (!checkResult(jsonObj, true, true)) {
			// On a rejected reply a later page steps back by one, so a failed page 3 leaves
			// pageIndex at 2. A failed first page stays at 1, and dataList keeps its old items.
			if (pageIndex > 1) {
				pageIndex--;
			}
			return;
		}
		JSONArray tmp = jsonObj.getJSONArray("Data");
		if (pageIndex > 1) {
			// A later page appends each product in order; an empty page leaves dataList unchanged.
			if (tmp.length() > 0) {
				for (int i = 0; i < tmp.length(); i++) {
					dataList.put(tmp.getJSONObject(i));
				}
			}
		} else {
			dataList = tmp;
		}
		goodsGridAdapter.sortType = sortType;
		// Only the visible adapter gets the new items; the hidden one catches up in
		// toggleDisplayType.
		if (displayMode == 0) {
			goodsGridAdapter.items = dataList;
			goodsGridAdapter.sortType = sortType;

			goodsGridAdapter.notifyDataSetChanged();
		} else {
			goodsListAdapter.sortType = sortType;
			goodsListAdapter.items = dataList;
			goodsListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads DetailUrl, MobilePhone and BrandLogo from the reply's Data object. Any parse failure
	 * shows a toast, and fields assigned before the failure keep their new values.
	 */
	final void handleCompanyResponse(String response) {
		String brandLogo = null;
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject obj = new JSONObject(response).getJSONObject("Data");
				detailUrl = obj.getString("DetailUrl");
				mobilePhone = obj.getString("MobilePhone");
				brandLogo = obj.getString("BrandLogo");
			}
		} catch (Exception e) {
			Toast.makeText(CompanyDetailActivity.this, "获取商家信息失败", Toast.LENGTH_SHORT).show();
		}
		// Runs in every case, including an empty or unparsable reply, when brandLogo is still
		// null.
		ImageLoader.getInstance().displayImage(brandLogo, bannerImage, UILApplication.getImageOptionsByType(0));
	}

	/**
	 * Field initializers run at construction, so the handler exists before onCreate passes it to
	 * the tasks.
	 */
	private Handler handler = new CompanyDetailHandler(this);
}
