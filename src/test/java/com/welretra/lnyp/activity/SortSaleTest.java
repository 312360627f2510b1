/*
 * Opens a category's goods from the home page and checks the goods' order after each sort tab is
 * tapped, including the flip on a second tap. It then checks paging, the list layout and opening a
 * goods detail. The second test reaches another category through the more-categories grid. names()
 * reads every adapter row's description, and sortBy() taps a tab, waits for the new order and
 * compares the whole of it.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A category's goods, opened from the home page's category tiles or the "more" categories: each sort, flipped, page by page, grid or list. */
public class SortSaleTest extends ShoppingTestBase {

	/**
	 * Builds a view for each adapter position instead of reading the children on screen, so rows
	 * scrolled out of view are read too.
	 */
	private static String[] names(AbsListView list) {
		String[] names = new String[rows(list).getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = text(row(list, i), R.id.tv_des);
		}
		return names;
	}

	private void sortBy(SortSaleActivity sale, int tab, AbsListView list, String... expected) throws Exception {
		click(sale, tab);
		// Waiting only for the loading dialog to close could pass before the tap's reload starts.
		// Also requiring the expected first name makes the wait end on the new order.
		waitFor(() -> !LoadingManager.isShowing() && expected[0].equals(names(list)[0]));
		org.junit.Assert.assertArrayEquals(expected, names(list));
	}

	@Test
	public void sortsFlipsPagesAndOpensTheGoods() throws Exception {
		HomePageFragment home = home();
		// The first tile, ll_type_0, in home row 4 opens the category's goods.
		SortSaleActivity sale = open(SortSaleActivity.class, row(home.refreshList.getRefreshableView(), 4), R.id.ll_type_0);
		AbsListView grid = ((PullToRefreshGridView) sale.findViewById(R.id.pg_pullview)).getRefreshableView();
		waitForRows(grid, 2);
		org.junit.Assert.assertArrayEquals(new String[] {"广式腊肠", "陈皮"}, names(grid));
		sortBy(sale, R.id.ll_sort_sales, grid, "陈皮", "广式腊肠");
		sortBy(sale, R.id.ll_sort_sales, grid, "广式腊肠", "陈皮"); // tapped again: the fewest sold first
		sortBy(sale, R.id.ll_sort_price, grid, "广式腊肠", "陈皮");
		sortBy(sale, R.id.ll_sort_price, grid, "陈皮", "广式腊肠");
		sortBy(sale, R.id.ll_sort_rebate, grid, "广式腊肠", "陈皮");
		sortBy(sale, R.id.ll_sort_default, grid, "广式腊肠", "陈皮");
		// Pulling for a second page finds nothing: pageNo stays 1 and the grid keeps its 2 goods.
		pull((PullToRefreshGridView) sale.findViewById(R.id.pg_pullview), true); // a second page: none
		waitFor(() -> "没有更多商品了".equals(toast()));
		assertEquals(1, sale.pageNo);
		assertEquals(2, rows(grid).getCount());
		// The list layout shows the same goods in the same order as the grid did.
		click(sale, R.id.ll_display_type); // as a list
		AbsListView list = ((PullToRefreshListView) sale.findViewById(R.id.pl_pullview)).getRefreshableView();
		org.junit.Assert.assertArrayEquals(new String[] {"广式腊肠", "陈皮"}, names(list));
		click(row(list, 1), R.id.ll_search_result);
		Intent next = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The second goods in the list opens its detail with id 2.
		assertEquals("2", next.getStringExtra("id"));
	}

	@Test
	public void moreCategoriesOpenTheirGoods() throws Exception {
		HomePageFragment home = home();
		// More categories lists 3 categories; opening the third shows its 2 goods.
		MoreCategoryActivity more = open(MoreCategoryActivity.class, row(home.refreshList.getRefreshableView(), 4), R.id.tv_type_more);
		AbsListView grid = ((PullToRefreshGridView) more.findViewById(R.id.pull_ref_recommend_list)).getRefreshableView();
		waitForRows(grid, 3);
		assertEquals("水果", text(row(grid, 2), R.id.tv_type));
		SortSaleActivity sale = open(SortSaleActivity.class, row(grid, 2), R.id.ll_type);
		AbsListView goods = ((PullToRefreshGridView) sale.findViewById(R.id.pg_pullview)).getRefreshableView();
		waitForRows(goods, 2);
		org.junit.Assert.assertArrayEquals(new String[] {"荔枝干", "砂糖橘"}, names(goods));
	}
}
