/*
 * Lists investment records in a pull-to-refresh list. onCreate sets a skinned layout, builds the
 * top bar and list, then fetchInvest runs a GrainInvestTask given this activity's handler.
 * handleResult parses the response's Data and replaces the adapter's array with it. At most one
 * task is held at a time, and onDestroy cancels it.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MyInvestAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GrainInvestTask;
import com.welretra.lnyp.util.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvestActivity extends BaseActivity {
	private JSONArray investArray = new JSONArray();
	PullToRefreshListView pullListView;
	private MyInvestAdapter adapter;
	GrainInvestTask investTask;

	private Handler handler = new MyInvestHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_myinvest,
				SkinManager.currentSkin));
		initTopBar();
		initListView();
		loadData();
	}

	/**
	 * Data is read as a string and parsed as an array; an empty string leaves the current list
	 * untouched, and a value that is not an array throws JSONException to the caller.
	 */
	protected void handleResult(JSONObject json) throws JSONException {
		String data = json.getString("Data");
		if (data == null || data.equals("")) {
			return;
		}
		JSONArray array = new JSONArray(data);
		investArray = array;
		adapter.setInvestList(array);

		adapter.notifyDataSetChanged();

	}

	private void loadData() {
		fetchInvest();
	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
		TextView title = (TextView) findViewById(R.id.tv_top_title);

		title.setText(getString(R.string.invest_record));

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);

		backLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelInvestTask();
	}

	final void cancelInvestTask() {
		if (investTask != null) {
			investTask.cancel(true);
			investTask = null;
		}
	}

	final void fetchInvest() {
		// Avoids stacking a second loading dialog when one is already showing.
		if (!LoadingManager.isShowing())
			LoadingManager.start(context, handler);

		// While investTask is non-null no new task starts; cancelInvestTask clears it.
		if (investTask == null) {
			investTask = new GrainInvestTask(this, handler);
			int width = DensityUtil.getScreenWidth(this);
			// Parameters are the screen width in pixels as text and a fixed second value of 1.
			String[] params = { String.valueOf(width), "1" };

			investTask.execute(params);
		}
	}

	private void initListView() {
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_myinvest_list);
		// Only pulls from the top of the list start MyInvestRefreshListener.
		pullListView.setMode(Mode.PULL_FROM_START);
		TextView textView = (TextView) findViewById(R.id.empty_view);
		pullListView.setEmptyView(textView);
		pullListView
				.setOnRefreshListener(new MyInvestRefreshListener(this));

		ListView listView = pullListView.getRefreshableView();
		registerForContextMenu(listView);

		// The adapter starts with the empty investArray; handleResult later supplies the loaded
		// array.
		adapter = new MyInvestAdapter(investArray, this);
		listView.setAdapter(adapter);
		listView.setFocusable(false);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			// Leaving plays the slide-right-in and slide-left-out animations.
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;

		default:
			break;
		}
	}
}
