/*
 * Tests the sales screen opened from the my-info menu grid. openSales logs in as the owner, stops
 * the stub server when asked to, then clicks the menu item at SALES. With the server up, the test
 * waits for all three JSON replies and checks the completion rate, each chart's scale and the day
 * list that a chart block opens. With the server down, the charts keep a zero scale and a block
 * refuses to open.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welretra.lnyp.R;
import com.welretra.lnyp.ui.widget.SalesChartView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** "Sales management" from the my-info menu: the completion rate and the 7-day charts of my shop's deals and visitors. */
public class SalesChartTest extends ShopOwnerTestBase {

	static final int SALES = 6; // the menu's "销售管理"

	/**
	 * The chart's top of scale, which the tests compare with 2.2 times the highest daily value.
	 */
	private static double scale(View block) {
		return ((SalesChartView) block.findViewById(R.id.view_chart)).getTotalvalue();
	}

	private SaleActivity openSales(boolean offline) throws Exception {
		MainActivity main = ownerMain();
		if (offline) {
			server.stop();
		}
		click(main, R.id.ll_my_info);
		GridView menu = (GridView) main.myInfoFragment.getView().findViewById(R.id.menu_grid);
		// performItemClick needs the item's view, so the row is built through the adapter at the
		// same position.
		menu.performItemClick(row(menu, SALES), SALES, 0);
		return launch(SaleActivity.class, nextStarted());
	}

	@Test
	public void chartsShowTheLastSevenDaysAndABlockOpensItsDays() throws Exception {
		final SaleActivity sales = openSales(false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sales.orderJson != null && sales.amountJson != null && sales.visitJson != null;
			}
		});
		// my shop's orders 7-10: one finished of the four paid
		assertEquals("25.0%", text(sales, R.id.tvProfit));
		// The bar holds the same rate as a whole number: 1 of 4 gives 25.
		assertEquals(25, ((ProgressBar) sales.findViewById(R.id.progress_horizontal)).getProgress());
		// the scale is 2.2 x the highest day: one deal a day; 181.50 on the day of order 9; 30 visitors a day ago
		assertEquals(2.2, scale(sales.findViewById(R.id.ll_my_sales_order)), 0.001);
		// 181.50 x 2.2 = 399.3, and for visitors 30 x 2.2 = 66.0, as 1 x 2.2 = 2.2 for deals.
		assertEquals(399.3, scale(sales.findViewById(R.id.ll_my_sales_amount)), 0.001);
		assertEquals(66.0, scale(sales.findViewById(R.id.ll_my_sales_visit)), 0.001);
		assertEquals(string(R.string.SaleActivity_order_title), text(sales.findViewById(R.id.ll_my_sales_order), R.id.ll_my_sales_title));

		click(sales.findViewById(R.id.ll_my_sales_visit), R.id.abcdefg);
		SaleDetailActivity detail = launch(SaleDetailActivity.class, nextStarted());
		idle(200);
		assertEquals("每日访客(人)", text(detail, R.id.tv_top_title));
		ListView days = (ListView) detail.findViewById(R.id.listview);
		assertEquals(7, days.getAdapter().getCount());
		// Yesterday in MM-dd, from the clock less 86400000 ms; it is row 5 of the 7, so row 6 is
		// today.
		String yesterday = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		// Dates and values in the day list are shown with a leading space.
		assertEquals(" " + yesterday, text(row(days, 5), R.id.tv_time));
		assertEquals(" 30", text(row(days, 5), R.id.tv_sales));
		assertEquals(" 12", text(row(days, 6), R.id.tv_sales));
	}

	@Test
	public void withoutRepliesTheChartsStayEmptyAndABlockSaysItIsLoading() throws Exception {
		final SaleActivity sales = openSales(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sales.findViewById(R.id.ll_my_sales_visit).findViewById(R.id.ll_my_sales_item).getVisibility() == View.VISIBLE;
			}
		});
		// Without a reply the visitor chart keeps a zero scale.
		assertEquals(0.0, scale(sales.findViewById(R.id.ll_my_sales_visit)), 0.001);
		click(sales.findViewById(R.id.ll_my_sales_visit), R.id.abcdefg);
		assertEquals(string(R.string.common_network_data_fail), toast());
		// Tapping a block before its data has come starts no detail screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
