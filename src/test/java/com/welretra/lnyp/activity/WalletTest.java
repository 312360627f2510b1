/*
 * Logs in as a shop owner, opens the wallet tab and checks its totals, then walks every month
 * listed on the rebate screen and opens each month's detail rows. The test checks three things:
 * the month profits add up to the wallet total, each month's non-refunded rows add up to that
 * month's profit, and across all months there are four rows with exactly one refunded. It ends by
 * pulling the last detail list while offline and checking that its page does not advance.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.DateFormatter;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet tab: its figures from the orders sold in my shop, the monthly rebates and a month's rebate rows. */
public class WalletTest extends ShopOwnerTestBase {

	@Test
	public void walletShowsTheRebatesByMonthAndEachMonthsRows() throws Exception {
		MainActivity main = ownerMain();
		click(main, R.id.ll_my_sales);
		final View wallet = main.mySalesFragment.getView();
		// The figures appear only after the wallet's load, so wait until the task-income label has
		// text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(wallet, R.id.tv_task_income).length() > 0;
			}
		});
		// orders 7 (paid), 8 (shipped), 9 (finished) earn 9.10 + 6.80 + 18.15; the refunded 10 earns nothing
		assertEquals("34.05", text(wallet, R.id.tv_all_profit));
		// Task income is 0.00, so sales income equals the whole 34.05.
		assertEquals(string(R.string.fragment_mysales_task_profit) + "0.00", text(wallet, R.id.tv_task_income));
		assertEquals(string(R.string.fragment_mysales_sale_profit) + "34.05", text(wallet, R.id.tv_sale_income));

		click(wallet, R.id.wallet_top);
		RebateActivity rebates = launch(RebateActivity.class, nextStarted());
		click(rebates, R.id.iv_help); // how rebates work
		// The help icon opens a web page whose url extra ends with the strategy file.
		assertTrue(nextStarted().getStringExtra("url").endsWith("/files/strategy.html"));
		ListView months = (ListView) rebates.findViewById(R.id.elv_incoming);
		// sum adds the months' profits and rowsSum adds the detail rows; comparing the two at the
		// end ties both screens to the same orders.
		BigDecimal sum = BigDecimal.ZERO, rowsSum = BigDecimal.ZERO;
		int refunded = 0, rows = 0;
		RebateDetailActivity last = null;
		for (int m = 0; m < months.getAdapter().getCount(); m++) {
			String month = rebates.months.get(m).getKey(), profit = rebates.months.get(m).getValue();
			assertEquals("￥" + profit, text(row(months, m), R.id.tv_rebate));
			sum = sum.add(new BigDecimal(profit));
			// Only the current month's profit also shows on the wallet's month figure.
			if (month.equals(DateFormatter.currentYearMonth())) {
				assertEquals(profit, text(wallet, R.id.tv_month_money));
			}
			months.performItemClick(null, m, 0);
			Intent open = nextStarted();
			assertEquals(month, open.getStringExtra("cur_month"));
			final RebateDetailActivity detail = launch(RebateDetailActivity.class, open);
			// A null profitTask means the month's rows have loaded.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return detail.profitTask == null;
				}
			});
			ListView list = detail.listView.getRefreshableView();
			last = detail;
			BigDecimal monthSum = BigDecimal.ZERO;
			View red = null;
			int redIndex = 0;
			for (int i = 1; i <= detail.dataList.size(); i++) { // row 0 is the pull header
				View row = row(list, i);
				String status = text(row, R.id.tv_status);
				assertTrue(text(row, R.id.tv_order_num).startsWith(string(R.string.ProfitActivity_order) + "20261201000"));
				assertTrue(text(row, R.id.tv_date).startsWith("交易时间  " + month));
				if (status.equals(string(R.string.ProfitDetailActivity_profit2))) { // refunded: red, not in the month's sum
					refunded++;
					red = row;
					redIndex = i;
					assertEquals(rebates.getResources().getColor(R.color.public_base_color_red), ((TextView) row.findViewById(R.id.tv_money)).getCurrentTextColor());
				} else {
					monthSum = monthSum.add(new BigDecimal(text(row, R.id.tv_money)));
				}
				rows++;
			}
			// BigDecimal.equals compares scale too, so each row amount must carry the same number
			// of decimals as the month's profit (9.10 is not equal to 9.1).
			assertEquals(new BigDecimal(profit), monthSum);
			rowsSum = rowsSum.add(monthSum);
			// Position 1 is reused for position 2, or the reverse. Only one row is refunded in
			// all, so the target row is not refunded and its money must fall back to the default
			// colour.
			if (red != null && detail.dataList.size() > 1) { // a recycled red row takes the colour of the next one's status
				View recycled = list.getAdapter().getView(redIndex == 1 ? 2 : 1, red, list);
				assertEquals(rebates.getResources().getColor(R.color.default_text_content),
						((TextView) recycled.findViewById(R.id.tv_money)).getCurrentTextColor());
			}
			list.performItemClick(row(list, 1), 1, 0); // a row opens its order
			assertTrue(nextStarted().getStringExtra("orderNo").startsWith("20261201000"));
		}
		// Matches the 34.05 shown as the wallet's all-time profit.
		assertEquals(new BigDecimal("34.05"), sum);
		assertEquals(sum, rowsSum);
		assertEquals(1, refunded);
		assertEquals(4, rows);
		// A final copy, so the lambda below can use the last month's screen.
		final RebateDetailActivity detail = last;
		pullOffline(detail.listView); // a failed next page is asked for again
		waitFor(() -> detail.profitTask == null);
		// The failed request must leave the page index at 1 so that the same page is asked for
		// again.
		assertEquals(1, detail.pageIndex);
	}
}
