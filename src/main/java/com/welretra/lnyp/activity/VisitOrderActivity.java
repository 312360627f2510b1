/*
 * Lists orders page by page. onCreate binds the title bar and the list, then loadOrders starts
 * CommentListTask with the page index, page size, and the phone and code from the intent.
 * onOrdersLoaded parses the reply, appends each returned order to the shared orders array and
 * refreshes the adapter; pulls from the list end go through OrderRefreshListener. pageIndex starts
 * at 1 and is stepped back after empty or failed pages.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.OrderVisitAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.CommentListTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitOrderActivity extends BaseActivity {

	TextView titleView;
	LinearLayout backLayout;
	PullToRefreshListView refreshListView;
	ListView listView;

	String phone = null, code = null;
	OrderVisitAdapter orderAdapter;

	CommentListTask orderListTask = null;
	JSONArray orders = new JSONArray();
	int pageIndex = 1;
	int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_visit);
		context = this;

		initImageLoader();

		loadOrders(true);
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

	/**
	 * Binds the back button, the title and the pull-to-refresh list; it must run before
	 * loadOrders, which uses refreshListView.
	 */
	private void initImageLoader() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.visit_service_order);

		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_order);
	}

	Handler handler = new OrderHandler(this);

	

	/**
	 * phone and code are taken from the intent only on the first call and reused for later pages.
	 * Each call also sets pull-from-end mode, a new adapter over the same orders array, and a new
	 * refresh listener.
	 */
	void loadOrders(boolean needdialog) {
		if (phone == null)
			phone = getIntent().getStringExtra("phone");
		
		if (code == null)
			code = getIntent().getStringExtra("code");
		
		if (needdialog) {
			LoadingManager.start(context, handler);
		}
		orderListTask = new CommentListTask(context, handler);
		String[] param = new String[] { String.valueOf(pageIndex), String.valueOf(pageSize), phone,code };
		orderListTask.execute(param);

		refreshListView.setMode(Mode.PULL_FROM_END);
		listView = refreshListView.getRefreshableView();
		registerForContextMenu(listView);

		orderAdapter = new OrderVisitAdapter(this, orders);
		listView.setAdapter(orderAdapter);

		refreshListView.setOnRefreshListener(new OrderRefreshListener(this));
	}

	void onOrdersLoaded(Object result) {
		try {
			JSONObject response = new JSONObject(result.toString());
			// Success needs ResultCode "1000" and a Data field that is neither empty nor the text
			// "null"; otherwise Message is shown in a toast.
			if (response.getString("ResultCode").equals("1000") && !response.getString("Data").equalsIgnoreCase("null")
					&& response.getString("Data").length() > 0) {
				try {
					JSONArray data = response.getJSONArray("Data");
					if (data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							orders.put(data.getJSONObject(i));
						}
					} else {
						// An empty page steps pageIndex back by one but not below 1: 3 becomes 2,
						// while 1 stays 1.
						if (pageIndex > 1)
							pageIndex--;
					}
				} catch (Exception e) {
					if (pageIndex > 1)
						pageIndex--;
					e.printStackTrace();
					Toast.makeText(context, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				}

				// The adapter is refreshed even when the page fails to parse, so orders already
				// loaded stay shown.
				orderAdapter.data = orders;
				orderAdapter.notifyDataSetChanged();

				// This must be called on every path so the pull indicator stops; the outer catch
				// calls it as well.
				refreshListView.onRefreshComplete();
			} else {
				Toast.makeText(context, response.getString("Message"), Toast.LENGTH_SHORT).show();
				if (pageIndex > 1)
					pageIndex--;
				refreshListView.onRefreshComplete();
			}
		} catch (Exception e) {
			if (pageIndex > 1)
				pageIndex--;
			e.printStackTrace();
			Toast.makeText(context, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			refreshListView.onRefreshComplete();
		}
	}


}
