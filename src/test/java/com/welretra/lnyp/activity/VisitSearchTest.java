/*
 * Opens the visitor screen after a fresh splash start, then tests its two ways of finding things.
 * The first test reads the last-search keywords and checks the toast for an empty search. It
 * switches the type popup to shops and pages through the shop results, where a second page is
 * refused. Then it reopens search and finds the shop keyword heading the list, and tapping it
 * starts the shop results again. The second test switches to the category tab and checks that
 * choosing a category refills the kinds grid.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The visitor screen's searches: the last searches, goods or shops chosen from the type list, shops page by page, and the category browser tab. */
public class VisitSearchTest extends ShoppingTestBase {

	private MainVisitActivity visit() throws Exception {
		logIn("13700137000", "123456"); // an account with no shop starts on the visitor screen
		AppConstants.extraUrl = "";
		launch(SplashActivity.class);
		// The visitor screen is launched with the splash screen's own forward intent, as a real
		// start would.
		return launch(MainVisitActivity.class, nextStarted());
	}

	@Test
	public void searchesShopsChosenFromTheTypeList() throws Exception {
		MainVisitActivity visit = visit();
		SearchActivity search = open(SearchActivity.class, visit.findViewById(R.id.view_top), R.id.ll_search);
		GridView last = (GridView) search.findViewById(R.id.ll_search_product).findViewById(R.id.gv_search_hot);
		// The grid gets its adapter only once the last searches have been answered, so rows are
		// read after that.
		waitFor(() -> last.getAdapter() != null);
		assertEquals("单丛", text(row(last, 0), R.id.tv_keyword));
		assertEquals("茶庄", text(row(last, 1), R.id.tv_keyword));
		click(search, R.id.ll_search); // nothing typed
		assertEquals(string(R.string.search_hit), toast());
		click(search, R.id.iv_type);
		// Gives the type popup time to show before its content view is read.
		idle(300);
		ListView types = (ListView) search.typePopup.getContentView().findViewById(R.id.lv_list);
		types.performItemClick(row(types, 1), 1, 1); // shops
		// The type label switches to the shop search text, which makes the next search a shop
		// search.
		assertEquals(string(R.string.search_shop), text(search.getWindow().getDecorView(), R.id.tv_type));
		type(search, R.id.et_search, "茶");
		SearchShopActivity shops = open(SearchShopActivity.class, search.getWindow().getDecorView(), R.id.ll_search);
		waitForRows(shops.gridView, 1);
		assertEquals("潮汕茶庄", text(row(shops.gridView, 0), R.id.tv_shop));
		pull(shops.refreshGrid, true); // no second page: the list stays as it was
		waitFor(() -> "没有更多店铺了".equals(toast()));
		// Both the page counter and the row count are unchanged by the refused pull.
		assertEquals(1, shops.page);
		assertEquals(1, rows(shops.gridView).getCount());
		click(row(shops.gridView, 0), R.id.ll_shop);
		Intent next = nextStarted();
		assertEquals(ShopShowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("storeid"));

		SearchActivity again = open(SearchActivity.class, visit.findViewById(R.id.view_top), R.id.ll_search); // the shop search is now the last one
		GridView latest = (GridView) again.findViewById(R.id.ll_search_product).findViewById(R.id.gv_search_hot);
		waitFor(() -> latest.getAdapter() != null);
		// The keyword just searched for now heads the last-search grid.
		assertEquals("茶", text(row(latest, 0), R.id.tv_keyword));
		click(row(latest, 0), R.id.tv_keyword);
		next = nextStarted();
		assertEquals(SearchShopActivity.class.getName(), next.getComponent().getClassName());
		// A shop keyword goes straight to the shop results with the keyword as an extra, not
		// through the search screen again.
		assertEquals("茶", next.getStringExtra("keyWord"));
	}

	@Test
	public void browsesTheCategoriesAndTheirKinds() throws Exception {
		MainVisitActivity visit = visit();
		click(visit, R.id.ll_buttom_search);
		VisitSearchFragment browser = visit.searchFragment;
		AbsListView left = browser.listView;
		// The categories arrive asynchronously, so the test waits for the adapter and all three
		// rows before reading them.
		waitFor(() -> left.getAdapter() != null && rows(left).getCount() == 3);
		assertEquals("茶叶", text(row(left, 1), R.id.tv_category));
		assertEquals("腊味", text(row(browser.gridView, 0), R.id.tv_brand));
		click(row(left, 2), R.id.tv_category);
		// Choosing the third category rebuilds the kinds grid with that category's two kinds.
		assertEquals(2, rows(browser.gridView).getCount());
		assertEquals("鲜果", text(row(browser.gridView, 1), R.id.tv_brand));
		click(row(browser.gridView, 1), R.id.ll_brand);
		assertEquals("no ui demo", toast());
	}
}
