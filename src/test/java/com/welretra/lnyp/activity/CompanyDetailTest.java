/*
 * Drives the page of the company behind a goods, reached from that goods' detail page. It checks
 * the goods grid, re-sorts the grid by sales, and checks the intents that the detail, contact and
 * row taps start. The company helper walks in order from a home page row to the detail page and
 * then to the company link, and both tests go through it. The names helper reads every grid row
 * back as its description text, so a whole ordering can be compared in one assertion.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.lnyp.R;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The company behind a goods, opened from its detail page: its goods in each order, its own page and its phone. */
public class CompanyDetailTest extends ShoppingTestBase {

	/**
	 * Waits until the detail page shows either a company name or a goods title, so the tap on the
	 * company link lands on a loaded page. The title condition lets the wait end for a goods that
	 * has no company, which the second test relies on.
	 */
	private CompanyDetailActivity company(int row, int side) throws Exception {
		HomePageFragment home = home();
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, row(home.refreshList.getRefreshableView(), row), side);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_company_name).length() > 0
				|| text(detail.getWindow().getDecorView(), R.id.tv_header_title).length() > 0);
		return open(CompanyDetailActivity.class, detail.getWindow().getDecorView(), R.id.ll_company);
	}

	/**
	 * Holds one entry per row counted by rows(list), each taken from that row's tv_des text, in
	 * row order.
	 */
	private static String[] names(AbsListView list) {
		String[] names = new String[rows(list).getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = text(row(list, i), R.id.tv_des);
		}
		return names;
	}

	@Test
	public void listsTheCompanysGoodsAndOpensItsPageAndPhone() throws Exception {
		CompanyDetailActivity company = company(5, R.id.ll_right); // 广式腊肠, by 岭南食品集团
		AbsListView grid = ((PullToRefreshGridView) company.findViewById(R.id.pg_pullview)).getRefreshableView();
		waitForRows(grid, 3);
		assertArrayEquals(new String[] {"广式腊肠", "陈皮", "荔枝干"}, names(grid));
		click(company, R.id.ll_sort_sales);
		// Waits for the first row to change before checking the full order, because the re-sort is
		// only shown some time after the click. An assertion made straight after the click could
		// still see the earlier order.
		waitFor(() -> "荔枝干".equals(names(grid)[0]));
		assertArrayEquals(new String[] {"荔枝干", "陈皮", "广式腊肠"}, names(grid));
		click(company, R.id.tv_company_detail);
		Intent next = nextStarted();
		assertEquals(GoodsDetailMoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, next.getStringExtra("url").endsWith("/files/strategy.html"));
		click(company, R.id.tv_contact_us);
		assertEquals("tel:020-88886666", nextStarted().getDataString());
		// Row 1 after the sales sort is the second name in the order asserted above, and the
		// intent its tap starts carries that goods' id "2".
		click(row(grid, 1), R.id.ll_search_result);
		assertEquals("2", nextStarted().getStringExtra("id"));
	}

	@Test
	public void aGoodsWithoutACompanySaysSo() throws Exception {
		company(5, R.id.ll_left); // 凤凰单丛茶
		waitFor(() -> "获取商家信息失败".equals(toast()));
	}
}
