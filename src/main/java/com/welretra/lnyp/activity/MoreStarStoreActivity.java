/*
 * Shows a paged grid of stores. onCreate builds the views and requests page one through a
 * StarStoreTask that is given this activity's handler; a refresh listener is registered for pulls
 * from the end of the grid. deliverResult is the static entry that forwards a response to
 * handleResult. handleResult replaces the list on page 1, merges later pages into it, and steps
 * page back when a later page is empty or fails. The merged array reaches the adapter through its
 * static starStores field before the grid is redrawn.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MoreStarStoreAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.StarStoreTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreStarStoreActivity extends BaseActivity {

	PullToRefreshGridView pullGridView = null;
	private GridView gridView = null;
	private MoreStarStoreAdapter adapter = null;
	StarStoreTask storeTask = null;
	TextView rankView;
	private LinearLayout backLayout;

	/**
	 * Accumulated stores across pages: replaced outright by a page-1 response, appended to by
	 * later pages.
	 */
	private JSONArray storeArray = new JSONArray();

	int offset = 0;
	/**
	 * Page sent with the next task, starting at 1; handleResult decrements it after an empty or
	 * failed later page so it again names the last page that loaded.
	 */
	int page = 1;
	
	Handler handler = new MoreStarStoreHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starstore);
		context = this;
		initViews();

		loadStores(true);
	}



	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_top_title);
		title.setText(R.string.shop_star_title);
		title.setVisibility(View.VISIBLE);

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);

		backLayout.setVisibility(View.VISIBLE);

		rankView = (TextView) findViewById(R.id.tv_rank);
		rankView.setOnClickListener(this);

		pullGridView = (PullToRefreshGridView) findViewById(R.id.lv_shop);
		adapter = new MoreStarStoreAdapter(this);
		// Only pulls from the end of the grid start the refresh listener.
		pullGridView.setMode(Mode.PULL_FROM_END);
		gridView = pullGridView.getRefreshableView();
		registerForContextMenu(gridView);
		gridView.setAdapter(adapter);

		pullGridView
				.setOnRefreshListener(new MoreStarStoreRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_starstore:
				// Store cells carry their store JSON as the view tag; a missing store_id throws
				// JSONException, which the surrounding catch swallows.
				openStore((JSONObject) v.getTag());
				break;
			case R.id.tv_rank:
				startActivity(new Intent(this, SalesOrderActivity.class));
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	
	/**
	 * Does nothing unless show is true; otherwise starts the loading dialog with this activity's
	 * handler, then runs a task for the current page.
	 */
	private void loadStores(boolean show) {
		try {
			if (show) {
				LoadingManager.start(context, handler);

				storeTask = new StarStoreTask(context, handler, page);
				String hotview = getIntent().getStringExtra("hot_view");
				String isHotSale = getIntent().getStringExtra("isHotSale");
				String[] params = { hotview, isHotSale };
				storeTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launches the store screen, passing store_id under the extra key storeid.
	 */
	private void openStore(JSONObject json) throws JSONException {
		Intent intent = new Intent(context, ShopShowActivity.class);
		intent.putExtra("storeid", json.getString("store_id"));
		startActivity(intent);
	}

	/**
	 * Cancels a running task with interruption allowed and clears the reference; onDestroy calls
	 * it before the activity goes away.
	 */
	final void cancelStoreTask() {
		if (storeTask != null) {
			storeTask.cancel(true);
			storeTask = null;
		}
	}

	static void deliverResult(MoreStarStoreActivity activity, JSONObject json)
			throws JSONException {
		activity.handleResult(json);
	}

	/**
	 * Success needs ResultCode 1000 and a Data value that is non-empty and not the text null in
	 * any case; Data must then be an array or getJSONArray throws. Example: page 3 returning an
	 * empty array drops page to 2 and shows the no-more toast, while page 1 returning empty leaves
	 * the list unchanged.
	 */
	private void handleResult(JSONObject json) throws JSONException {
		if (json.getString("ResultCode").equals("1000")
				&& json.getString("Data").length() > 0
				&& !json.getString("Data").equalsIgnoreCase("null")) {
			JSONArray array = json.getJSONArray("Data");
			if (array.length() == 0) {
				if (page != 1) {
					page--;
					Toast.makeText(context,
							context.getString(R.string.no_more_store),
							Toast.LENGTH_SHORT).show();
				}
			} else if (page == 1) {
				storeArray = json.getJSONArray("Data");
			} else {
				// append only the stores not yet in the list
				int index = storeArray.length();
				for (int i = 0; i < array.length(); i++) {
					// Duplicates are found by substring search in the serialized list, so an item
					// is skipped when its JSON text already appears anywhere in storeArray.
					if (!storeArray.toString().contains(
							array.get(i).toString())) {
						storeArray.put(index, array.get(i));
						index++;
					}
				}

			}
			// The adapter reads its data from this static field, so the assignment has to come
			// before notifyDataSetChanged.
			MoreStarStoreAdapter.starStores = storeArray;
			adapter.notifyDataSetChanged();
			pullGridView.onRefreshComplete();

		} else {
			Toast.makeText(context, json.getString("Message"),
					Toast.LENGTH_SHORT).show();
			// Both branches end the pull indicator so the grid leaves its refreshing state.
			pullGridView.onRefreshComplete();
			if (page != 1) {
				page--;
			}

		}
	}

	@Override
	protected void onDestroy() {
		cancelStoreTask();
		super.onDestroy();
	}

}
