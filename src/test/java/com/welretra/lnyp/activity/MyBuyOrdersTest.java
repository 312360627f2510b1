/*
 * Exercises the buyer's order list under Robolectric: tab badges and rows for each order state,
 * paging, and each state's row buttons, from closing and reminding to tracking, confirming receipt
 * and paying. myBuy opens the page from the my tab, and show selects a tab and waits for its rows;
 * every test goes through them. The pay tests share one flow. waitForPayMethods waits for the pay
 * method dialog and resets Robolectric's record of it, and payItems finds the row of pay options
 * inside that dialog. The chosen method ends in a PayDialog whose texts and buttons are checked.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.dialog.PayDialog;
import com.welretra.lnyp.ui.widget.PayItemView;

import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "我买的东西": the buyer's orders by state and what each state's row buttons do. */
public class MyBuyOrdersTest extends OrdersTestBase {

	/** Opens "我买的东西" from the "my" tab. */
	ActMyBuy myBuy() throws Exception {
		// The menu entry must start ActMyBuy; the started intent is then launched as that
		// activity.
		Intent intent = menu(myTab(), "我买的东西");
		assertEquals(ActMyBuy.class.getName(), intent.getComponent().getClassName());
		return launch(ActMyBuy.class, intent);
	}

	/** Shows tab `index` and waits for its first page. */
	PullToRefreshListView show(ActMyBuy buy, int index, int count) throws Exception {
		tab(buy.tabStrip, index);
		// The pause lets the tab switch settle before the fragment's list is read.
		idle(100);
		PullToRefreshListView list = buy.fragments.get(index).refreshListView;
		waitForRows(list, count);
		return list;
	}

	@Test
	public void countsOnTheTabsAndTheOrdersOfEachStateWithTheNextPage() throws Exception {
		ActMyBuy buy = myBuy();
		assertEquals("我买的东西", text(buy.getWindow().getDecorView(), R.id.tv_top_title));
		String[] badges = {"1", "1", "1", "0", "1"}; // unpaid, to ship, shipped, (finished: no count), refund
		for (int i = 0; i < badges.length; i++) {
			assertEquals(badges[i], buy.tabStrip.getBadgeText(i));
		}
		String[] goods = {"凤凰单丛茶", "英德红茶", "荔枝干", "英德红茶", "凤凰单丛茶"};
		// The last two tabs format amounts differently, with one decimal and no 元 suffix, and the
		// test pins both formats.
		String[] amounts = {"￥128.00元", "￥196.00元", "￥119.70元", "￥98.0", "￥128.0"};
		for (int i = 0; i < goods.length; i++) {
			PullToRefreshListView list = show(buy, i, 1);
			View row = row(list, 0);
			assertEquals(goods[i], text(row, R.id.title));
			assertEquals(amounts[i], text(row, R.id.tv_total_money));
		}
		assertEquals("退货中", text(row(buy.fragments.get(4).refreshListView, 0), R.id.tv_tagss));
		// pulling up asks for page 2, which is empty: the list stays and says so
		PullToRefreshListView first = buy.fragments.get(0).refreshListView;
		tab(buy.tabStrip, 0);
		pull(first);
		assertToast("没有更多数据了");
		// The empty page 2 does not move the page number past 1, and the one row stays.
		assertEquals(1, buy.fragments.get(0).pageNo);
		assertEquals(1, rows(first));
		server.stop(); // a failed page is asked for again
		pull(first);
		// With the server down the request fails with the timeout toast while pageNo stays at 1.
		assertToast(string(R.string.common_network_timeout));
		assertEquals(1, buy.fragments.get(0).pageNo);
	}

	@Test
	public void anUnansweredListSaysTheNetworkTimedOut() throws Exception {
		ActMyBuy buy = myBuy();
		// Waits for tab 0 first, so only the later tab 1 request meets the stopped server.
		waitForRows(buy.fragments.get(0).refreshListView, 1);
		server.stop();
		tab(buy.tabStrip, 1);
		assertToast(string(R.string.common_network_timeout));
		assertEquals(0, rows(buy.fragments.get(1).refreshListView));
		// No loading indicator is left up after the failure.
		assertFalse(LoadingManager.isShowing());
	}

	@Test
	public void closeAnUnpaidOrderOnlyAfterConfirming() throws Exception {
		ActMyBuy buy = myBuy();
		PullToRefreshListView list = show(buy, 0, 1);
		click(row(list, 0), R.id.tv_close);
		Dialog confirm = dialog();
		assertEquals(string(R.string.Order_del_dialog_mes), text(confirm.getWindow().getDecorView(), R.id.tv_tip_dialog_content));
		click(confirm.getWindow().getDecorView(), R.id.btn_tip_dialog_negative); // cancel: nothing happens
		assertFalse(confirm.isShowing());
		// Gives any request a cancel might have sent time to land before the row count is checked.
		idle(500);
		assertEquals(1, rows(list));
		click(row(list, 0), R.id.tv_close);
		click(dialog().getWindow().getDecorView(), R.id.btn_tip_dialog_positive);
		assertToast("关闭订单成功");
		assertEquals(0, rows(list));
		// The tab's badge count goes down with the removed row.
		assertEquals("0", buy.tabStrip.getBadgeText(0));
		assertEquals("您暂时没有买的东西", emptyText(list));
		// the order is closed on the server: a fresh list has no unpaid order
		buy = launch(ActMyBuy.class, menu(myTab(), "我买的东西"));
		assertEquals("0", buy.tabStrip.getBadgeText(0));
	}

	@Test
	public void remindTheSellerToShipOncePerTap() throws Exception {
		ActMyBuy buy = myBuy();
		PullToRefreshListView list = show(buy, 1, 1);
		View row = row(list, 0);
		click(row, R.id.tv_delivery);
		click(row, R.id.tv_delivery); // a second tap while the first is pending is ignored
		assertToast("已提醒卖家尽快发货");
		idle(3000);
		// After three seconds the latest toast is unchanged, so no toast with other text followed
		// the second tap.
		assertEquals("已提醒卖家尽快发货", toast());
		click(row, R.id.tv_delivery); // the server remembers the reminder
		// Only the start and end of the toast are fixed; the text between them varies and is not
		// checked.
		waitFor(() -> toast().startsWith("已于"));
		assertTrue(toast().endsWith("提醒过卖家，请耐心等待"));
	}

	@Test
	public void trackTheShippedOrderOnItsLogisticsPage() throws Exception {
		ActMyBuy buy = myBuy();
		PullToRefreshListView list = show(buy, 2, 1);
		click(row(list, 0), R.id.tv_transport);
		Intent intent = nextStarted();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		WebActivity web = launch(WebActivity.class, intent);
		assertEquals("订单物流", text(web.getWindow().getDecorView(), R.id.tv_top_title));
		// The web view's last loaded URL is read through its Robolectric shadow rather than from
		// the intent.
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:18080/files/express-2026120100003.html", url);
		InputStream in = new URL(url).openStream();
		// The \A delimiter matches only at the input's start, so next() returns the whole page as
		// one token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(page.contains("<title>订单物流</title>") && page.contains("SF1000000003"));
	}

	@Test
	public void confirmReceiptMovesTheOrderToFinished() throws Exception {
		ActMyBuy buy = myBuy();
		PullToRefreshListView list = show(buy, 2, 1);
		click(row(list, 0), R.id.tv_suredelivery);
		assertToast("确认收货成功");
		assertEquals(0, rows(list));
		// The finished tab now holds two orders, with the received one on top.
		PullToRefreshListView finished = show(buy, 3, 2);
		assertEquals("荔枝干", text(row(finished, 0), R.id.title));
		assertEquals(View.VISIBLE, row(finished, 0).findViewById(R.id.imgbutton).getVisibility()); // may be refunded now
		assertNull(emptyText(finished));
	}

	@Test
	public void payAnUnpaidOrderByAlipayUnpaidThenByTheShoppingCard() throws Exception {
		ActMyBuy buy = myBuy();
		PullToRefreshListView list = show(buy, 0, 1);
		click(row(list, 0), R.id.tv_pay);
		AlertDialog methods = waitForPayMethods();
		assertEquals(4, payItems(methods).getChildCount()); // Alipay (checked first), UnionPay, WeChat, card
		// The positive button pays with the option checked first.
		methods.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the Alipay stand-in answers cancelled: the order stays unpaid
		waitFor(() -> dialog() instanceof PayDialog && dialog().isShowing());
		View failed = dialog().getWindow().getDecorView();
		assertEquals(string(R.string.Pay_Fail), text(failed, R.id.tvContent1));
		assertEquals("操作已经取消。", text(failed, R.id.tvContent2));
		assertEquals("￥128.0", text(failed, R.id.tvMoney));
		// A failed payment leaves only the positive button.
		assertEquals(View.GONE, failed.findViewById(R.id.btn_tip_dialog_negative).getVisibility());
		click(failed, R.id.btn_tip_dialog_positive); // its one button: to the main screen
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(buy.isFinishing());
		// back in my purchases the order is still unpaid; the bound shopping card pays it at once, after a confirmation
		MainActivity main = launch(MainActivity.class, home);
		// The main screen's start-up task must clear before its tabs are used.
		waitFor(() -> main.initTask == null);
		click(main, R.id.ll_my_info);
		idle(100);
		list = show(launch(ActMyBuy.class, menu(main, "我买的东西")), 0, 1);
		click(row(list, 0), R.id.tv_pay);
		methods = waitForPayMethods();
		// Child 3 is the shopping card, the fourth option in the dialog's row.
		payItems(methods).getChildAt(3).performClick();
		methods.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		// The card asks for a confirmation before paying.
		assertEquals(string(R.string.pay_confirm_title), text(dialog().getWindow().getDecorView(), R.id.tv_confirm_msg));
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_positive);
		waitFor(() -> dialog() instanceof PayDialog && dialog().isShowing());
		View paid = dialog().getWindow().getDecorView();
		assertEquals(string(R.string.Pay_Success), text(paid, R.id.tvContent1));
		assertEquals(string(R.string.card_pay_success), text(paid, R.id.tvContent2));
		// The paid order has left the unpaid list by the time the result shows.
		assertEquals(0, rows(list));
		click(paid, R.id.btn_tip_dialog_negative); // to the order
		Intent order = nextStarted();
		assertEquals("2026120100001", order.getStringExtra("orderNo"));
		ActOrderInfo2 info = launch(ActOrderInfo2.class, order);
		// Waits until the detail page has loaded and shows the order moved on to awaiting
		// shipment.
		waitFor(() -> "状态: 待发货".equals(text(info.getWindow().getDecorView(), R.id.pay_state)));
		assertEquals("¥128.00", text(info.getWindow().getDecorView(), R.id.card_pays));
	}

	@Test
	public void unionPayAnswersThroughItsPayPageAndTheOrderStaysUnpaid() throws Exception {
		ActMyBuy buy = myBuy();
		PullToRefreshListView list = show(buy, 0, 1);
		click(row(list, 0), R.id.tv_pay);
		AlertDialog methods = waitForPayMethods();
		payItems(methods).getChildAt(1).performClick();
		methods.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent pay = nextStarted(); // the UnionPay page with the transaction number the server issued
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The transaction number handed to the pay page is twelve digits.
		assertTrue(pay.getStringExtra("tn").matches("\\d{12}"));
		shadowOf(buy).receiveResult(pay, Activity.RESULT_CANCELED, null); // the pay page closed without a result
		PayActivity page = launch(PayActivity.class, pay);
		// Then the pay page itself runs, and its own result code and data are delivered to the
		// order list, which answers with the cancel text.
		shadowOf(buy).receiveResult(pay, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		waitFor(() -> dialog() instanceof PayDialog && dialog().isShowing());
		assertEquals(string(R.string.Pay_Cancel), text(dialog().getWindow().getDecorView(), R.id.tvContent2));
		// The order is still unpaid, so its row stays.
		assertEquals(1, rows(list));
	}

	AlertDialog waitForPayMethods() throws Exception {
		// Waits until the latest alert dialog exists and is showing, since the pay methods appear
		// only after the pay tap.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog methods = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付方式", shadowOf(methods).getTitle().toString());
		// Clearing the record makes the next call wait for a fresh dialog instead of returning
		// this one again.
		ShadowAlertDialog.reset();
		return methods;
	}

	static ViewGroup payItems(AlertDialog methods) {
		// Finds the first PayItemView and takes its parent, so the options are indexed by their
		// position in that parent.
		return (ViewGroup) ((PayItemView) find(methods.getWindow().getDecorView(), PayItemView.class)).getParent();
	}

	/**
	 * Depth-first, parent before children; returns null when no view is an instance of the type,
	 * subclasses included.
	 */
	static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
