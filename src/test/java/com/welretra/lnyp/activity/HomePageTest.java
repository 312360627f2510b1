/*
 * Robolectric tests of the member home fragment opened through the shopping base. One test checks
 * each list row's content against the seeded server data. One stops the server before launch and
 * waits for the timeout toast. One taps every kind of banner page and row and checks the started
 * intent's target and extras. The two static helpers find a row of the fragment's pull-to-refresh
 * list and decide whether a view inside a row is really on screen, because a visible child under a
 * gone parent is still hidden.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welretra.lnyp.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The member home page (tab 0 of the main screen): banner, flash sale, hot activities, categories, today's goods, and where each leads. */
public class HomePageTest extends ShoppingTestBase {

	/**
	 * Unwraps the pull-to-refresh widget to its inner ListView and passes that to the two-argument
	 * row overload.
	 */
	static View row(HomePageFragment home, int position) {
		return row(home.refreshList.getRefreshableView(), position);
	}

	/** Whether the view and each of its parents within the row are visible. */
	static boolean shown(View row, int id) {
		// Walks from the found view up through its parents and stops at the row, so the row's own
		// visibility is never checked; the id must exist inside the row, or getVisibility runs on
		// null.
		for (View view = row.findViewById(id); view != row; view = (View) view.getParent()) {
			// Any ancestor that is GONE or INVISIBLE hides the view, even when the view's own
			// visibility is VISIBLE.
			if (view.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void showsBannerFlashSaleHotActivitiesCategoriesAndTodaysGoods() throws Exception {
		HomePageFragment home = home();
		// Three banner pages are expected, counted as the children of the banner's container
		// layout.
		assertEquals(3, ((android.widget.LinearLayout) home.bannerView.findViewById(R.id.index_viewpager_container)).getChildCount());
		// Row count as a sum: one banner, one flash sale, two hot-activity pages, one category row
		// and three goods rows, eight in all, so rows 5 to 7 are goods.
		assertEquals(1 + 1 + 2 + 1 + 3, rows(home.refreshList.getRefreshableView()).getCount());
		assertEquals("限时秒杀", ((JSONObject) row(home, 1).findViewById(R.id.img_time_buy).getTag()).getString("activityName"));
		// Row 3 is the second hot page, which holds only the leftover activity: slot 0 filled,
		// slot 1 gone, and slot 2 hidden as judged through its whole parent chain.
		View secondPage = row(home, 3);
		assertEquals("12", tagId(secondPage, R.id.ll_hot_0));
		assertEquals(View.GONE, secondPage.findViewById(R.id.ll_hot_1).getVisibility());
		assertFalse(shown(secondPage, R.id.ll_hot_2));
		// the list reuses the short page's row for the first page: ten activities, slot 2 and slot 10 filled too
		android.widget.ListView list = home.refreshList.getRefreshableView();
		// Passing the short page's row as the convertView for position 2 checks that the adapter
		// rebinds a recycled view in place: the same object comes back with all ten slots filled
		// and shown again.
		View hot = rows(list).getView(2, secondPage, list);
		assertSame(secondPage, hot);
		String[] ids = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
		for (int i = 0; i < 10; i++) {
			// The slots ll_hot_0 to ll_hot_9 are looked up by name at run time, so the loop can
			// build each id from its number; they should carry activity ids 2 to 11 in order.
			int frame = app.getResources().getIdentifier("ll_hot_" + i, "id", app.getPackageName());
			assertEquals(ids[i], tagId(hot, frame));
			assertTrue(shown(hot, frame));
		}
		View categories = row(home, 4);
		assertEquals("岭南特产", text(categories, R.id.tv_type_0));
		assertEquals("水果", text(categories, R.id.tv_type_2));
		// Only three categories are seeded, so the fourth slot is gone.
		assertEquals(View.GONE, categories.findViewById(R.id.ll_type_3).getVisibility());
		View goods = row(home, 5);
		assertEquals("凤凰单丛茶", text(goods, R.id.tv_left_goods_name));
		assertEquals("广式腊肠", text(goods, R.id.tv_right_goods_name));
		// The goods count is odd, so the last goods row fills its left half and hides the right.
		assertEquals("砂糖橘", text(row(home, 7), R.id.tv_left_goods_name));
		assertEquals(View.GONE, row(home, 7).findViewById(R.id.ll_right).getVisibility());
	}

	@Test
	public void anUnansweredHomePageSaysTheNetworkTimedOut() throws Exception {
		// Logs in first, then stops the server, so the request made by the launch goes unanswered
		// and the toast is polled until it reads the timeout text.
		Intent intent = logIn("13800138000", "123456");
		server.stop();
		launch(MainActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return string(R.string.common_network_timeout).equals(toast());
			}
		});
	}

	@Test
	public void eachKindOfRowOpensItsScreen() throws Exception {
		HomePageFragment home = home();
		ViewPager pager = (ViewPager) home.bannerView.findViewById(R.id.index_viewpager);
		// The first banner links to a web page; only the URL's path ending is checked, so the
		// server's host and port don't matter.
		tap(pager); // banner 1: a web page
		Intent next = nextStarted();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").endsWith("/files/strategy.html"));
		// Idling four seconds lets the banner's own timer turn to the next page, which opens an
		// activity's goods with hot_view 3.
		idle(4000); // the banner moves on by itself: an activity's goods
		tap(pager);
		next = nextStarted();
		assertEquals(SalesBestSingleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("hot_view"));
		// Setting the current item directly reaches the third page, a goods page, whose goods id
		// goes out as the id extra.
		pager.setCurrentItem(2); // swiped on to the third: a goods
		tap(pager);
		next = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("id"));

		click(row(home, 1), R.id.img_time_buy);
		next = nextStarted();
		assertEquals(SaleFlashActivity.class.getName(), next.getComponent().getClassName());
		// The flash-sale extra is the whole activity JSON sent as a string, so it is parsed back
		// to read its id.
		assertEquals("1", new JSONObject(next.getStringExtra("data")).getString("id"));
		View hot = row(home, 2);
		click(hot, R.id.ll_hot_1); // "茶叶专场" shows two goods a row
		next = nextStarted();
		assertEquals(SalesBestDoubleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("茶叶专场", next.getStringExtra("activityName"));
		// Slot 0 on the first hot page opens the single-column screen, while slot 1 opened the
		// double one, so the activity decides which screen opens.
		click(hot, R.id.ll_hot_0);
		assertEquals(SalesBestSingleActivity.class.getName(), nextStarted().getComponent().getClassName());
		View categories = row(home, 4);
		click(categories, R.id.ll_type_1);
		next = nextStarted();
		assertEquals(SortSaleActivity.class.getName(), next.getComponent().getClassName());
		// The category id is sent as an int extra, unlike the string ids of goods and banners; the
		// second category slot is id 2.
		assertEquals(2, next.getIntExtra("id", 0));
		assertEquals("茶叶", next.getStringExtra("title"));
		click(categories, R.id.tv_type_more);
		assertEquals(MoreCategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The right half of the first goods row is the goods with id 1.
		click(row(home, 5), R.id.ll_right);
		next = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
	}
}
