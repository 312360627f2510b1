package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.adapter.HomePageAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Helpers of the shopping screens' tests: the member home, list rows, taps and pulls. */
public abstract class ShoppingTestBase extends AppTestBase {

	/** The home page's lists are static fields: in a new process (and for each home page a test opens) they start empty. */
	@Before
	public void emptyHomeLists() {
		HomePageAdapter.bannerItems = new JSONArray();
		HomePageAdapter.flashSaleInfo = new JSONObject();
		HomePageAdapter.hotItems = new JSONArray();
		HomePageAdapter.starStores = new JSONArray();
		HomePageAdapter.categories = new JSONArray();
		HomePageAdapter.recommendGoods = new JSONArray();
		HomePageAdapter.broadcasts = new JSONArray();
		HomePageAdapter.categoryRows.clear();
	}

	/** Logs in as the shop owner and waits for the home page (tab 0) to show its sections. */
	protected HomePageFragment home() throws Exception {
		emptyHomeLists();
		MainActivity main = launch(MainActivity.class, logIn("13800138000", "123456"));
		return waitForHome(main.recommendFragment);
	}

	/** Waits for this home page to show each of its sections. */
	protected HomePageFragment waitForHome(final HomePageFragment home) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.recommendTask == null && home.starStoreTask == null && HomePageAdapter.recommendGoods.length() > 0
						&& HomePageAdapter.hotItems.length() > 0 && HomePageAdapter.categories.length() > 0;
			}
		});
		return home;
	}

	/** Opens the screen the tapped view starts and returns it once shown. */
	protected <T extends android.app.Activity> T open(Class<T> type, View root, int id) throws Exception {
		click(root, id);
		Intent next = nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	/** The adapter's own rows, without the list's header and footer views. */
	static Adapter rows(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The list's row at this position (headers not counted), as the list shows it when scrolled there. */
	static View row(AbsListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String tagId(View row, int id) throws Exception {
		return ((JSONObject) row.findViewById(id).getTag()).getString("id");
	}

	/** A finger's tap on the view (down and up on the spot). */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Waits for the list to hold this many rows. */
	protected void waitForRows(final AbsListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rows(list).getCount() == count;
			}
		});
	}
}
