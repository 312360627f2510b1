package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.ui.widget.PagerSlidingTabStrip;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "我卖的东西": the orders placed in my shop by state, reminding a buyer to pay, shipping. */
public class MySellTest extends OrdersTestBase {

	ActMySell mySell(MainActivity main) throws Exception {
		Intent intent = menu(main, "我卖的东西");
		assertEquals(ActMySell.class.getName(), intent.getComponent().getClassName());
		return launch(ActMySell.class, intent);
	}

	PullToRefreshListView show(ActMySell sell, int index, int count) throws Exception {
		tab((PagerSlidingTabStrip) sell.findViewById(R.id.tabs), index);
		idle(100);
		PullToRefreshListView list = sell.fragments.get(index).refreshList;
		waitForRows(list, count);
		return list;
	}

	@Test
	public void countsAndTheOrdersOfEachState() throws Exception {
		ActMySell sell = mySell(myTab());
		assertEquals("我卖的东西", text(sell.getWindow().getDecorView(), R.id.tv_top_title));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) sell.findViewById(R.id.tabs);
		String[] badges = {"1", "1", "0", "1"};
		String[] orders = {"2026120100006", "2026120100007", "2026120100008", "2026120100010"};
		String[] goods = {"广式腊肠", "陈皮", "广式腊肠", "陈皮"};
		for (int i = 0; i < orders.length; i++) {
			assertEquals(badges[i], tabs.getBadgeText(i));
			View row = row(show(sell, i, i == 2 ? 2 : 1), 0); // done: the shipped order and the received one
			assertEquals(i == 2 ? "" : "订单号：" + orders[i], text(row, R.id.tv_orderno)); // the finished tab shows no number
			assertEquals(goods[i], text(row, R.id.title));
		}
		View received = row(sell.fragments.get(2).refreshList, 1);
		assertEquals("广式腊肠、陈皮", text(received, R.id.title));
		assertEquals("￥181.50元", text(received, R.id.tv_total_money));
		// a row opens the order's detail
		row(sell.fragments.get(1).refreshList, 0).performClick();
		Intent detail = nextStarted();
		assertEquals(ActOrderInfo2.class.getName(), detail.getComponent().getClassName());
		assertEquals("2026120100007", detail.getStringExtra("orderNo"));
		server.stop(); // a failed page is asked for again
		pull(sell.fragments.get(1).refreshList);
		assertToast(string(R.string.common_network_timeout));
		assertEquals(1, sell.fragments.get(1).pageIndex);
	}

	@Test
	public void remindTheBuyerToPaySendsOneReminder() throws Exception {
		ActMySell sell = mySell(myTab());
		View row = row(show(sell, 0, 1), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_pay_wait).getVisibility());
		ShadowToast.reset();
		click(row, R.id.tv_pay_wait);
		click(row, R.id.tv_pay_wait); // ignored while the first is pending
		assertToast("已提醒买家尽快付款");
		idle(3000);
		assertEquals(1, ShadowToast.shownToastCount()); // no "remind to ship" request goes with it
	}

	@Test
	public void shipAPaidOrder() throws Exception {
		MainActivity main = myTab();
		ActMySell sell = mySell(main);
		View row = row(show(sell, 1, 1), 0);
		assertEquals("发货", text(row, R.id.tv_delivery));
		click(row, R.id.tv_delivery);
		assertToast("发货成功，快递单号SF2026120100007");
		click(row, R.id.tv_delivery); // shipped already
		assertToast("该订单不在待发货状态");
		// the order has moved on: none left to ship, two shipped
		sell.finish();
		sell = mySell(main);
		PullToRefreshListView toShip = show(sell, 1, 0);
		waitFor(() -> "您暂时没有卖的东西".equals(emptyText(toShip)));
		assertEquals("0", ((PagerSlidingTabStrip) sell.findViewById(R.id.tabs)).getBadgeText(1));
		assertTrue(rows(show(sell, 2, 3)) == 3);
	}
}
