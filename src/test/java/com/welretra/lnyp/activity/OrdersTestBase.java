package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.model.PickerItem;
import com.welretra.lnyp.ui.widget.EmptyErrorView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Helpers of the order screens' tests: the "my" tab's menu, list rows and their buttons. */
public abstract class OrdersTestBase extends AppTestBase {

	/** Logs in as the shop owner and opens the main screen's "my" tab. */
	protected MainActivity myTab() throws Exception {
		final MainActivity main = launch(MainActivity.class, logIn("13800138000", "123456"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.initTask == null;
			}
		});
		click(main, R.id.ll_my_info);
		idle(100);
		return main;
	}

	/** Taps the menu item of the "my" tab with this title; the screen it opens. */
	protected Intent menu(MainActivity main, String title) throws Exception {
		GridView grid = (GridView) main.myInfoFragment.getView().findViewById(R.id.menu_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.contentEquals(((PickerItem) grid.getAdapter().getItem(i)).getTitle())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return nextStarted();
			}
		}
		fail("no menu item " + title);
		return null;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows a pull-to-refresh list shows (its header and footer left out). */
	protected static int rows(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** The view of a row as the list's adapter makes it. */
	protected static View row(PullToRefreshListView list, int index) {
		ListView view = list.getRefreshableView();
		ListAdapter adapter = view.getAdapter();
		return adapter.getView(index + view.getHeaderViewsCount(), null, view);
	}

	/** Waits until the list shows this many rows. */
	protected void waitForRows(final PullToRefreshListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == count;
			}
		});
	}

	/** The text of the empty view added beside the list, if it is shown. */
	protected static String emptyText(PullToRefreshListView list) {
		ViewGroup parent = (ViewGroup) list.getRefreshableView().getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof EmptyErrorView && parent.getChildAt(i).getVisibility() == View.VISIBLE) {
				return text(parent.getChildAt(i), R.id.public_empty_tv_desc);
			}
		}
		return null;
	}

	/** Pulls the list as a finger does: the list refreshes and its refresh listener runs (the release of the gesture). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected static void pull(PullToRefreshBase list) throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		list.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
	}

	/** Taps tab `index` of a tab strip (its tabs sit in the strip's one child). */
	protected static void tab(ViewGroup strip, int index) {
		((ViewGroup) strip.getChildAt(0)).getChildAt(index).performClick();
	}

	protected void assertToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
		assertEquals(text, toast());
	}
}
