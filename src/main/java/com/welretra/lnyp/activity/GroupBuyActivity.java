/*
 * Shows two group-buy tabs over a ViewPager backed by MainFragmentPagerAdapter: the group-buy list
 * on page 0 and the user's own group buys on page 1. Tapping a tab moves the pager, and
 * updateTabStyles swaps text colours and backgrounds so exactly one tab looks selected. After
 * setup, a one-shot Timer runs GroupBuyRefreshTask after a short delay, with a
 * GroupBuyMessageHandler bound to this activity.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MainFragmentPagerAdapter;
import com.welretra.lnyp.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 
 * 团购
 */
public class GroupBuyActivity extends BaseActivity {
	private TextView groupBuyTab;
	private TextView myGroupBuyTab;
	private ViewPager viewPager;

	private MainFragmentPagerAdapter adapter;

	private FragmentTransaction transaction;

	GroupGoodsFragment groupBuyFragment;
	MyGroupInfoFragment myGroupBuyFragment;

	private List<Fragment> fragments;

	private final GroupBuyPageChangeListener pageChangeListener = new GroupBuyPageChangeListener(
			this);
	static int defaultTab = 1;
	/**
	 * Delay in milliseconds before the single refresh run; schedule is given no period, so it
	 * fires once.
	 */
	private static long scrollDelay = 50;// 启动定时自动刷新的延迟
	private Timer timer = null;
	static final int MSG_REFRESH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_togetherbuy,
				SkinManager.currentSkin));
		initTabs();
		initState();
	}

	private void initState() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		updateTabStyles(R.id.tv_togetherbuy);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupTopBar() {
		((TextView) findViewById(R.id.tv_top_title))
				.setText(getString(R.string.title_group_buy));
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
	}

	private void initTabs() {
		// The list is filled before it is handed to the adapter.
		fragments = new ArrayList<Fragment>();
		setupTopBar();
		groupBuyTab = (TextView) findViewById(R.id.tv_togetherbuy);
		groupBuyTab.setOnClickListener(this);

		myGroupBuyTab = (TextView) findViewById(R.id.tv_mytogetherbuy);
		myGroupBuyTab.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vPages);

		groupBuyFragment = new GroupGoodsFragment();
		myGroupBuyFragment = new MyGroupInfoFragment();

		fragments.add(groupBuyFragment);
		fragments.add(myGroupBuyFragment);
		adapter = new MainFragmentPagerAdapter(fragments, this,
				getSupportFragmentManager());

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Both fragments are also added to the vPages container in one transaction, with the
		// second one hidden.
		transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.vPages, groupBuyFragment, "groupbuy");
		transaction.add(R.id.vPages, myGroupBuyFragment, "mygroupbuy");
		transaction.hide(myGroupBuyFragment);
		transaction.commit();
		startRefreshTimer();
	}

	/**
	 * The selected tab gets white text (0xFFFFFFFF) and its "selected" drawable, and the other tab
	 * gets black text and its "unselected" drawable. Any other id changes nothing.
	 */
	void updateTabStyles(int id) {
		switch (id) {
		case R.id.tv_togetherbuy:
			groupBuyTab.setTextColor(0xFFFFFFFF);
			myGroupBuyTab.setTextColor(0xFF000000);
			groupBuyTab
					.setBackgroundResource(R.drawable.ic_groupbuy_selected);
			myGroupBuyTab
					.setBackgroundResource(R.drawable.ic_mygroupbuy_unselected);
			break;
		case R.id.tv_mytogetherbuy:
			groupBuyTab.setTextColor(0xFF000000);
			myGroupBuyTab.setTextColor(0xFFFFFFFF);
			groupBuyTab
					.setBackgroundResource(R.drawable.ic_groupbuy_unselected);
			myGroupBuyTab
					.setBackgroundResource(R.drawable.ic_mygroupbuy_selected);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Page 0 is the group-buy tab and page 1 is the user's tab.
		switch (v.getId()) {
		case R.id.tv_togetherbuy:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_mytogetherbuy:
			viewPager.setCurrentItem(1);
			break;
		case R.id.ll_back:
			this.onBackPressed();
			break;
		}
	}

	/**
	 * Cancels any earlier Timer first, so at most one refresh is pending; each call makes a new
	 * handler and task.
	 */
	public void startRefreshTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		GroupBuyMessageHandler handler = new GroupBuyMessageHandler(this);
		GroupBuyRefreshTask task = new GroupBuyRefreshTask(this, handler);
		timer.schedule(task, scrollDelay);
	}

	/**
	 * Moves to page 0 and restyles the tabs so the first tab looks selected.
	 */
	final void resetToFirstTab() {
		getIntent();
		viewPager.setCurrentItem(0);
		updateTabStyles(R.id.tv_togetherbuy);
	}

}
