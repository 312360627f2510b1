/*
 * Shows the buyer's orders as five tabs over a ViewPager, each tab backed by its own
 * MyBuyFragment. onCreate reads optional order counts from the launching intent, builds the
 * fragments and a parallel list of tab entries, wires the tab strip to the pager, and adds every
 * fragment hidden in one transaction. A receiver for close-order broadcasts is registered in
 * onCreate and unregistered in onDestroy. A payment result on request code 10 goes to the first
 * fragment.
 */
package com.welretra.lnyp.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.welretra.lnyp.ui.widget.PagerSlidingTabStrip;
import com.welretra.lnyp.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ActMyBuy extends BaseActivity {

	private ViewPager viewPager;
	int payState;
	PagerSlidingTabStrip tabStrip;
	private OrderPagerAdapter pagerAdapter;
	private FragmentTransaction fragmentTransaction;

	
	/**
	 * Built during field initialisation, before onCreate runs; onCreate attaches it to the tab
	 * strip rather than to the pager.
	 */
	private final BuyPageChangeListener pageChangeListener = new BuyPageChangeListener(ActMyBuy.this);
	List<MyBuyFragment> fragments = new ArrayList<MyBuyFragment>();
	List<ListEntry> tabItems;

	private CharSequence[] tabTitles = {"待付款", "待发货", "待收货", "已完成", "退货"};
	/**
	 * Parallel to tabTitles: entry i becomes the position of tab i's ListEntry, so both arrays
	 * must keep the same length; for example the fourth tab "已完成" gets code 0.
	 */
	private int[] tabCodes = {1, 5, 10, 0, 1};
	/**
	 * 订单数量的具体信息
	 */
	JSONObject orderCountInfo = null;
	
	/**
	 * Created with the activity during field initialisation; it receives broadcasts only between
	 * registerReceiver in onCreate and unregisterReceiver in onDestroy.
	 */
	private BroadcastReceiver closeOrderReceiver = new BuyCloseOrderReceiver(ActMyBuy.this);	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		System.out.println("ActMyBuy onCreate");
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.layout_mybug, SkinManager.currentSkin));
		context = ActMyBuy.this;
		String perOrderInfo = this.getIntent().getStringExtra("order_count_info");
		// orderCountInfo stays null when the "order_count_info" extra is absent or empty, so code
		// that reads it must allow for null.
		if(!TextUtils.isEmpty(perOrderInfo)){
			orderCountInfo = JSONObject.parseObject(perOrderInfo);
		}
		// The constructor index matches the list position and the tab order, which is what lets
		// onActivityResult reach the pending-payment tab through fragments.get(0).
		fragments.add(new MyBuyFragment(0, this)); // 待付款
		fragments.add(new MyBuyFragment(1, this)); // 待发货
		fragments.add(new MyBuyFragment(2, this)); // 待收货
		fragments.add(new MyBuyFragment(3, this)); // 已完成
		fragments.add(new MyBuyFragment(4, this)); // 退货
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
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
		pagerAdapter = new OrderPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setOnPageChangeListener(pageChangeListener);
		tabStrip.setViewPager(viewPager);

		initImageLoader();

		// Each fragment is added to the pager's container and hidden in the same transaction, so
		// none shows until something reveals it; commit schedules the transaction rather than
		// running it at once.
		fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			fragmentTransaction.add(R.id.pager, fragments.get(i));
			fragmentTransaction.hide(fragments.get(i));
		}
		fragmentTransaction.commit();
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("mybuy_close_order");
		this.registerReceiver(closeOrderReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(closeOrderReceiver  != null){
			this.unregisterReceiver(closeOrderReceiver);
		}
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
		titleView.setText(getString(R.string.my_buy));
		backLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 10 returns a payment result, routed only to the first tab (index 0) while
		// payState is 0; a null data is ignored, otherwise it must carry a "pay_result" extra or this throws.
		case 10:
			if (payState == 0 && data != null) {
				Bundle extras = data.getExtras();
				fragments.get(0).onPayStatusChanged(extras.getString("pay_result"));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Handles clicks from views that use this activity as their listener, such as the back layout
	 * set in initImageLoader; after the base handling, the activity finishes.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		finishSelf();

	}
	
}
