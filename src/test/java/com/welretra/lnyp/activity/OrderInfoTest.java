/*
 * Tests the order detail screen, reached by tapping a row of the bought-goods list or by opening a
 * push notification, and the share screen that a paid-order notification leads to. push broadcasts
 * a notification-opened intent and lets queued work run, so the screen the app starts is waiting
 * in the started-activity queue. nextStarted reads that intent, and detail checks it, launches it
 * and waits for the order to load. Each test reads the started intent right after the tap or push
 * that caused it, so every check sees the screen just opened.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.SharePageActivity;
import com.welretra.lnyp.callback.SharePlatformView;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order detail, opened from a list row or a push notice, and the share page of a paid order. */
public class OrderInfoTest extends OrdersTestBase {

	/**
	 * The alert packs its fields with "|": a title, then "orderno:" and "status:". In the tests
	 * below, status 4 opens the detail screen and status 2 opens the share screen.
	 */
	void push(String alert) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 3));
		// Runs the queued work so the started screen is recorded before the caller reads it.
		idle(0);
	}

	ActOrderInfo2 detail(Intent intent, String state) throws Exception {
		// Fails at once if the tap or push opened some other screen.
		assertEquals(ActOrderInfo2.class.getName(), intent.getComponent().getClassName());
		final ActOrderInfo2 info = launch(ActOrderInfo2.class, intent);
		// The state line is filled only once the order has loaded, so waiting on it also waits for
		// the rest of the page. For example, state "已发货" must read "状态: 已发货".
		waitFor(() -> ("状态: " + state).equals(text(info.getWindow().getDecorView(), R.id.pay_state)));
		return info;
	}

	static PullToRefreshListView products(ActOrderInfo2 info) {
		return (PullToRefreshListView) info.findViewById(R.id.pull_refresh_scrollviews);
	}

	@Test
	public void detailOfAListedOrderAndOfAPushedOne() throws Exception {
		Intent intent = menu(myTab(), "我买的东西");
		ActMyBuy buy = launch(ActMyBuy.class, intent);
		// Index 2 is the strip's third tab, and its fragment has the same index in fragments.
		tab(buy.tabStrip, 2);
		PullToRefreshListView list = buy.fragments.get(2).refreshListView;
		waitForRows(list, 1);
		row(list, 0).performClick();
		ActOrderInfo2 info = detail(nextStarted(), "已发货");
		View page = info.getWindow().getDecorView();
		assertEquals("订单详情", text(page, R.id.tv_top_title));
		assertEquals("订单号：2026120100003", text(page, R.id.order_num));
		assertEquals("收货人：张三", text(page, R.id.recipients));
		assertEquals("买家未留言", text(page, R.id.commet_txt));
		assertTrue(text(page, R.id.pay_time).startsWith("付款时间："));
		assertEquals("¥119.70", text(page, R.id.total_price));
		// The payment card stays hidden for an order that is already paid and shipped.
		assertEquals(View.GONE, page.findViewById(R.id.card_pays).getVisibility());
		waitForRows(products(info), 1);
		View product = row(products(info), 0);
		assertEquals("荔枝干", text(product, R.id.title));
		assertEquals("数量：3", text(product, R.id.count));
		assertEquals(View.GONE, product.findViewById(R.id.appraise_btn).getVisibility()); // not received yet
		// the shop owner's notice of a sold order
		push("订单：订单已发货|orderno:2026120100009|status:4");
		info = detail(nextStarted(), "已完成");
		page = info.getWindow().getDecorView();
		assertEquals("收货人：王五", text(page, R.id.recipients));
		assertEquals("¥181.50", text(page, R.id.total_price));
		waitForRows(products(info), 2);
		assertEquals(View.GONE, row(products(info), 0).findViewById(R.id.appraise_btn).getVisibility()); // only the buyer rates
		// no order given
		launch(ActOrderInfo2.class, new Intent(app, ActOrderInfo2.class));
		assertEquals("参数传递错误！", toast());
	}

	@Test
	public void shareAPaidOrderFromItsPushNotice() throws Exception {
		// Logs in first, because the share screen looks the order up for this account; an order
		// outside it later gives "订单不存在".
		logIn("13800138000", "123456");
		push("订单：买家已付款|orderno:2026120100007|status:2");
		Intent intent = nextStarted();
		assertEquals(OrderShareActivity.class.getName(), intent.getComponent().getClassName());
		final OrderShareActivity share = launch(OrderShareActivity.class, intent);
		final View page = share.getWindow().getDecorView();
		// Waits on the price, which appears only after loading. In this data the rebate, ￥9.10, is
		// a tenth of ￥91.00.
		waitFor(() -> "￥91.00".equals(text(page, R.id.tv_order_price)));
		assertEquals("￥9.10", text(page, R.id.tv_order_rebate));
		assertEquals("订单号：2026120100007", text(page, R.id.tv_order_info));
		// The product image opens the same order's detail, still awaiting shipment and carrying
		// the buyer's message.
		click(share, R.id.img_product);
		ActOrderInfo2 info = detail(nextStarted(), "待发货");
		assertEquals("要新鲜的", text(info.getWindow().getDecorView(), R.id.commet_txt));
		click(share, R.id.tv_order_share); // the share sheet opens
		SharePageActivity sheet = launch(SharePageActivity.class, nextStarted());
		assertTrue(find(sheet.getWindow().getDecorView(), SharePlatformView.class));
		// an order that is not mine
		push("订单：买家已付款|orderno:2026120100099|status:2");
		launch(OrderShareActivity.class, nextStarted());
		assertToast("订单不存在");
	}

	/**
	 * Depth-first search that counts the root itself and stops at the first match; a leaf that
	 * doesn't match gives false.
	 */
	static boolean find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (find(((ViewGroup) view).getChildAt(i), type)) {
					return true;
				}
			}
		}
		return false;
	}
}
