/*
 * Lists the current user's customers. onCreate sets the title and back button, attaches an
 * empty-state view to the list, then shows a loading dialog and starts one GetCustomerListTask,
 * with both using the shared handler. customerTask prevents a second concurrent request, and
 * onDestroy cancels it.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetCustomerListTask;
import com.welretra.lnyp.ui.widget.EmptyErrorView;
import com.welretra.lnyp.util.ViewRecycler;

import org.json.JSONArray;

public class CustomerActivity extends BaseActivity implements View.OnClickListener {

	JSONArray dataList;

	ListView listView;

	GetCustomerListTask customerTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		initTopBar();
		initImageLoader();
		loadData();
	}

	@Override
	protected void initTopBar() {
		TextView titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.fragment_mysales_customer);
		LinearLayout backHome = (LinearLayout) findViewById(R.id.ll_back);
		backHome.setOnClickListener(this);
		backHome.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds the list and places an empty-state view beside it in the same parent. After
	 * setEmptyView, ListView switches between the list and this view depending on whether its
	 * adapter has items.
	 */
	private void initImageLoader() {
		listView = (ListView) findViewById(R.id.listview);
		EmptyErrorView emptyView = new EmptyErrorView(this);
		emptyView.setEmptyTexe("您暂时没有客户！");
		emptyView.setEmptyImageView(R.drawable.kehuweikong);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	/**
	 * 加载客户的请求
	 */
	private void loadData() {
		LoadingManager.start(this, handler);
		loadCustomers();
	}

	private void loadCustomers() {
		// Returns while a task exists, so repeated calls start at most one request.
		if (customerTask != null) {
			return;
		}
		customerTask = new GetCustomerListTask(this, handler);
		customerTask.execute(new String[] { "" });
	}

	final void cancelTask() {
		if (customerTask != null) {
			// cancel(true) may interrupt the running task; nulling the field lets a new request
			// start later.
			customerTask.cancel(true);
			customerTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Views are recycled and the task is cancelled on every destroy, so no request stays tied
		// to this activity.
		releaseResources();
		super.onDestroy();
		cancelTask();
	}

	private void releaseResources() {
		ViewRecycler.recycleActivity(this);
	}

	Handler handler = new CustomerListHandler(this);
}
