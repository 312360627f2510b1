/*
 * Shows one customer's details in a CustomerInfoHead. onCreate sets the title and back button,
 * finds the head view, then shows a loading dialog and starts a GetCustomerTask, with both using
 * the shared handler. onDestroy recycles the activity's views, including the call and SMS images,
 * and cancels any request still in flight.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetCustomerTask;
import com.welretra.lnyp.ui.widget.CustomerInfoHead;
import com.welretra.lnyp.util.ViewRecycler;

public class CustomerInfoActivity extends BaseActivity {

	CustomerInfoHead infoHead;

	GetCustomerTask infoTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_info);
		initImageLoader();
		initHead();
		requestInfo();
	}

	private void initImageLoader() {
		TextView titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.fragment_mysales_customer);
		LinearLayout backHome = (LinearLayout) findViewById(R.id.ll_back);
		backHome.setOnClickListener(this);
		backHome.setVisibility(View.VISIBLE);
	}

	private void initHead() {
		infoHead = (CustomerInfoHead) findViewById(R.id.customerinfohead);
	}

	/**
	 * 请求用户的个人信息
	 */
	private void requestInfo() {
		LoadingManager.start(this, handler);
		loadCustomerInfo();
	}

	private void loadCustomerInfo() {
		// Returns while a task exists, so at most one request runs.
		if (infoTask != null) {
			return;
		}
		infoTask = new GetCustomerTask(this, handler);
		// Requires the intent to carry extras; a missing customerid reads as 0 and is sent as "0".
		infoTask.execute(new String[] { getIntent().getExtras().getInt("customerid") + "" });
	}

	@Override
	protected void onDestroy() {
		releaseImageViews();
		cancelTask();
		super.onDestroy();
	}

	private void releaseImageViews() {
		ViewRecycler.recycleActivity(this);
		ViewRecycler.recycleView(findViewById(R.id.img_call));
		ViewRecycler.recycleView(findViewById(R.id.img_sms));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		}
	}

	final void cancelTask() {
		if (infoTask != null) {
			// The field is nulled after cancelling so a later loadCustomerInfo call can start a
			// fresh task.
			infoTask.cancel(true);
			infoTask = null;
		}
	}

	Handler handler = new CustomerInfoHandler(this);
}
