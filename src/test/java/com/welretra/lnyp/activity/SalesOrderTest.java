package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Yesterday's sales ranking of the stores, from the home page's star stores, and a tap into a store. */
public class SalesOrderTest extends OrdersTestBase {

	@Test
	public void yesterdaysRankingOpensTheStore() throws Exception {
		logIn("13700137000", "123456"); // an account with no shop starts on the home page
		AppConstants.extraUrl = "";
		launch(SplashActivity.class);
		final HomeFragment home = launch(MainVisitActivity.class, nextStarted()).homeFragment;
		final ListView rows = home.refreshListView.getRefreshableView();
		// More than four data rows must be in so position 4 exists, and brandTask must have ended.
		waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 4 && home.brandTask == null);
		// Position 4 of the data is the star-stores row; the header count is added because getView
		// counts headers too.
		click(rows.getAdapter().getView(4 + rows.getHeaderViewsCount(), null, rows), R.id.tv_starstore_more);
		MoreStarStoreActivity stars = launch(MoreStarStoreActivity.class, nextStarted());
		click(stars, R.id.tv_rank);
		Intent intent = nextStarted();
		assertEquals(SalesOrderActivity.class.getName(), intent.getComponent().getClassName());
		SalesOrderActivity ranking = launch(SalesOrderActivity.class, intent);
		assertEquals(string(R.string.n_sales_order), text(ranking.getWindow().getDecorView(), R.id.tv_top_title));
		final ListView list = (ListView) ranking.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount()); // only my shop was paid for yesterday
		View row = list.getAdapter().getView(0, null, list);
		// The row's texts carry a leading space.
		assertEquals(" 1", text(row, R.id.tv_order));
		assertEquals(" 岭南小铺", text(row, R.id.tv_name));
		assertEquals(" 91.00", text(row, R.id.tv_sale_money)); // the amount
		assertEquals(" 2", text(row, R.id.tv_sales_num)); // the quantity sold
		row.performClick();
		Intent store = nextStarted();
		assertEquals(ShopShowActivity.class.getName(), store.getComponent().getClassName());
		// The row opens the store it ranks, by its store id.
		assertEquals("1", store.getStringExtra("storeid"));
	}
}
