/*
 * Shows the seller's orders as four tabs over a ViewPager, each tab backed by a MyBuyFragment2.
 * onCreate follows the same order as ActMyBuy: read optional order counts from the intent, build
 * the fragments and tab entries, wire the tab strip to the pager, and add every fragment hidden in
 * one transaction. There is no broadcast receiver and no handling of activity results here.
 */
package com.welretra.lnyp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.model.ListEntry;
import com.welretra.lnyp.ui.widget.PagerSlidingTabStrip3;
import com.welretra.lnyp.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ActMySell extends BaseActivity {

	private ViewPager viewPager;
	private PagerSlidingTabStrip3 tabStrip;
	private MySellPagerAdapter pagerAdapter;
	private FragmentTransaction fragmentTransaction;
	List<MyBuyFragment2> fragments = new ArrayList<MyBuyFragment2>();
	List<ListEntry> tabItems;

	/**
	 * Constructed with this activity during field initialisation and attached to the tab strip in
	 * onCreate.
	 */
	private SellPageChangeListener pageChangeListener = new SellPageChangeListener(ActMySell.this);
	private CharSequence[] tabTitles = {"待付款", "待发货", "已完成", "退货"};
	/**
	 * Parallel to tabTitles, with one code per tab; both arrays hold four entries and must stay
	 * the same length, because the loop indexes tabCodes by the tabTitles count.
	 */
	private int[] tabCodes = {1, 5, 0, 1};
	int payState = 0;
	/**
	 * 订单数量的具体信息
	 */
	JSONObject orderCountInfo = null;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.layout_mysell, SkinManager.currentSkin));
		context = ActMySell.this;
		String perOrderInfo = this.getIntent().getStringExtra("order_count_info");
		// orderCountInfo stays null unless the "order_count_info" extra is present and non-empty.
		if(!TextUtils.isEmpty(perOrderInfo)){
			orderCountInfo = JSONObject.parseObject(perOrderInfo);
		}
		// The fragments receive this.context, which is assigned just above, so these lines must
		// stay after that assignment.
		fragments.add(new MyBuyFragment2(0, this.context)); // 待付款
		fragments.add(new MyBuyFragment2(1, this.context)); // 待发货
		fragments.add(new MyBuyFragment2(2, this.context)); // 已完成
		// Here the constructor argument is not the list position: the return tab sits at position
		// 3 but is built with 4, the same number ActMyBuy uses for its return tab.
		fragments.add(new MyBuyFragment2(4, this.context)); // 退货
		
		tabStrip = (PagerSlidingTabStrip3) findViewById(R.id.tabs);
		tabStrip.setDividerColor(Color.parseColor("#E6E6E6"));
		tabStrip.setTextSize(DensityUtil.dip2px(this.context, 12f));
		tabStrip.setShouldExpand(true);
		tabStrip.setUnderlineHeight(1);
		tabStrip.setIndicatorHeight(4);
		tabStrip.setIndicatorColor(Color.parseColor("#FC5B5B"));
		tabStrip.setSelectedTextColor(Color.parseColor("#FC5B5B"));
		tabStrip.setTextColor(getResources().getColor(R.color.black));
		tabStrip.setTabBackground(0);
		tabStrip.setTextSingleLine(false);
		
		tabItems = new ArrayList<ListEntry>();
		for (int i = 0, count = tabTitles.length; i < count; i++) {
			ListEntry entry = new ListEntry();
			entry.setTitle(tabTitles[i]);
			entry.setPosition(tabCodes[i]);
			tabItems.add(entry);
		}
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MySellPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setOnPageChangeListener(pageChangeListener);
		tabStrip.setViewPager(viewPager);

		initImageLoader();

		// All four fragments are added to the pager's container and hidden in one transaction, so
		// none shows until something reveals it.
		fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			fragmentTransaction.add(R.id.pager, fragments.get(i));
			fragmentTransaction.hide(fragments.get(i));
		}
		fragmentTransaction.commit();
	}

	/**
	 * title
	 */
	private TextView titleView;
	/**
	 * 左返回键
	 */
	private LinearLayout backLayout;
	private void initImageLoader() {

		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.my_sell));
		backLayout.setOnClickListener(this);
	}



	/**
	 * Handles clicks from views routed here, such as the back layout set in initImageLoader; after
	 * the base handling, the activity finishes.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		finishSelf();

	}
}
