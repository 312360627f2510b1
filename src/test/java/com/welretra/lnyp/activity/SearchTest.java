/*
 * Tests the goods search reached from the main screen's search bar. searchScreen opens the search
 * screen, and a typed word opens the result grid. sortBy taps a sort tab and waits until the
 * loading dialog is gone and the grid holds the expected count, then compares names in order. One
 * test runs through every sort, a pull for a second page, a fruitless search and the kept history,
 * so each step depends on the state the earlier ones leave.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching goods from the home tab's search bar: the kept searches, the results in each order, page by page. */
public class SearchTest extends ShoppingTestBase {

	/**
	 * Builds each row through the adapter and reads its name label, so the array follows adapter
	 * order.
	 */
	private static String[] names(AbsListView list) {
		String[] names = new String[rows(list).getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = text(row(list, i), R.id.tv_des);
		}
		return names;
	}

	private void sortBy(SearchResultActivity result, int tab, String... expected) throws Exception {
		click(result, tab);
		// Waiting on both the dialog and the count keeps the names from being read off the
		// previous order's rows.
		waitFor(() -> !LoadingManager.isShowing() && rows(result.gridView).getCount() == expected.length);
		assertArrayEquals(expected, names(result.gridView));
	}

	private SearchAgencyActivity searchScreen(MainActivity main) throws Exception {
		return open(SearchAgencyActivity.class, main.getWindow().getDecorView(), R.id.ll_top_search);
	}

	@Test
	public void searchesGoodsInEachOrderAndKeepsTheSearches() throws Exception {
		MainActivity main = (MainActivity) home().getActivity();
		SearchAgencyActivity search = searchScreen(main);
		click(search, R.id.iv_search); // nothing typed
		assertEquals(string(R.string.search_hit), toast());
		type(search, R.id.et_top_title, " 茶 ");
		SearchResultActivity result = open(SearchResultActivity.class, search.getWindow().getDecorView(), R.id.iv_search);
		// The typed word reaches the result screen with its surrounding spaces trimmed.
		assertEquals("茶", result.getIntent().getStringExtra("keyWord"));
		waitFor(() -> rows(result.gridView).getCount() == 2);
		assertArrayEquals(new String[] {"凤凰单丛茶", "英德红茶"}, names(result.gridView)); // the higher rebate first
		sortBy(result, R.id.ll_new, "英德红茶", "凤凰单丛茶"); // 新品 answers its first tap too
		sortBy(result, R.id.ll_sale, "英德红茶", "凤凰单丛茶");
		// The first price tap puts the dearer goods first; the next tap flips it.
		sortBy(result, R.id.ll_price, "凤凰单丛茶", "英德红茶");
		sortBy(result, R.id.ll_price, "英德红茶", "凤凰单丛茶"); // flipped: the cheaper first
		sortBy(result, R.id.ll_new, "英德红茶", "凤凰单丛茶");
		assertEquals(View.VISIBLE, result.findViewById(R.id.iv_new).getVisibility());
		pull(result.refreshGrid, true);
		// Only two goods match, so the pull up finds no more and says so in a toast, and the grid
		// keeps its two rows.
		waitFor(() -> string(R.string.nomore_goods).equals(toast()));
		assertEquals(2, rows(result.gridView).getCount());
		click(row(result.gridView, 1), R.id.ll_search_result);
		// In the last order row 1 is 凤凰单丛茶, and the started screen gets its goods id.
		assertEquals("3", nextStarted().getStringExtra("id"));
		type(result, R.id.et_search, "榴莲");
		click(result, R.id.ll_search);
		waitFor(() -> "没有找到相关商品".equals(toast()));
		assertEquals(View.VISIBLE, result.findViewById(R.id.gv_serch_empty).getVisibility());

		search = searchScreen(main); // the kept search, then cleared
		ListView history = (ListView) search.findViewById(R.id.lv_pull);
		// Only the 茶 search is listed; the later 榴莲 search made on the result screen does not
		// appear.
		assertEquals(1, rows(history).getCount());
		assertEquals("茶", text(row(history, 0), R.id.tv_title));
		click(search, R.id.iv_clear);
		assertEquals("成功清除历史记录！", toast());
		assertEquals(0, rows(history).getCount());
		// A freshly opened search screen also shows none, so clearing empties the stored history
		// and not just the list on screen.
		assertEquals(0, rows((ListView) searchScreen(main).findViewById(R.id.lv_pull)).getCount());
	}
}
