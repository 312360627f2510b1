package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.ShopSeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching my own shop's goods from the search bar of the main screen's other tabs. */
public class SearchMyTest extends ShoppingTestBase {

	@Test
	public void searchesTheGoodsOfMyShop() throws Exception {
		ShopSeed.addGoods(server, "1", "礼盒", 12); // 14 goods: one page of the 20 the screen asks for
		MainActivity main = (MainActivity) home().getActivity();
		click(main, R.id.ll_my_shop);
		SearchMyActivity search = open(SearchMyActivity.class, main.getWindow().getDecorView(), R.id.ll_top_search);
		waitForRows(search.resultGrid, 14); // at first all of them
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 14; i++) {
			names.add(text(row(search.resultGrid, i), R.id.tv_des));
		}
		assertTrue(names.contains("广式腊肠") && names.contains("陈皮") && names.contains("礼盒12"));
		pull(search.resultRefresh, true); // no second page: the list stays as it was
		// The page number moves to 2 although nothing came back; waiting on searchTask as well
		// lets that reply land.
		waitFor(() -> search.page == 2 && search.searchTask == null);
		assertEquals(14, rows(search.resultGrid).getCount());
		// A blank keyword is refused with a hint and not searched.
		type(search, R.id.et_search, " ");
		click(search, R.id.ll_search);
		assertEquals(string(R.string.search_hit), toast());
		type(search, R.id.et_search, "陈");
		click(search, R.id.ll_search);
		// Waits for the loading dialog to close too, so the count is the new search's and not the
		// old list's.
		waitFor(() -> !LoadingManager.isShowing() && rows(search.resultGrid).getCount() == 1);
		assertEquals("陈皮", text(row(search.resultGrid, 0), R.id.tv_des));
		click(row(search.resultGrid, 0), R.id.ll_search_result);
		assertEquals("2", nextStarted().getStringExtra("id"));
		type(search, R.id.et_search, "荔枝");
		click(search, R.id.ll_search);
		// A keyword with no match in my shop shows the empty view.
		waitFor(() -> search.findViewById(R.id.gv_serch_empty).getVisibility() == View.VISIBLE);
	}
}
