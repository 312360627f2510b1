package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Searching my own shop's goods from the search bar of the main screen's other tabs. */
public class SearchMyTest extends ShoppingTestBase {

	@Test
	public void searchesTheGoodsOfMyShop() throws Exception {
		MainActivity main = (MainActivity) home().getActivity();
		click(main, R.id.ll_my_shop);
		SearchMyActivity search = open(SearchMyActivity.class, main.getWindow().getDecorView(), R.id.ll_top_search);
		waitForRows(search.resultGrid, 2); // at first all of them
		assertEquals("广式腊肠陈皮", text(row(search.resultGrid, 0), R.id.tv_des).length() == 4
				? text(row(search.resultGrid, 0), R.id.tv_des) + text(row(search.resultGrid, 1), R.id.tv_des)
				: text(row(search.resultGrid, 1), R.id.tv_des) + text(row(search.resultGrid, 0), R.id.tv_des));
		pull(search.resultRefresh, true); // no second page: the list stays as it was
		waitFor(() -> search.page == 2 && search.searchTask == null);
		assertEquals(2, rows(search.resultGrid).getCount());
		type(search, R.id.et_search, " ");
		click(search, R.id.ll_search);
		assertEquals(string(R.string.search_hit), toast());
		type(search, R.id.et_search, "陈");
		click(search, R.id.ll_search);
		waitFor(() -> !LoadingManager.isShowing() && rows(search.resultGrid).getCount() == 1);
		assertEquals("陈皮", text(row(search.resultGrid, 0), R.id.tv_des));
		click(row(search.resultGrid, 0), R.id.ll_search_result);
		assertEquals("2", nextStarted().getStringExtra("id"));
		type(search, R.id.et_search, "荔枝");
		click(search, R.id.ll_search);
		waitFor(() -> search.findViewById(R.id.gv_serch_empty).getVisibility() == View.VISIBLE);
	}
}
