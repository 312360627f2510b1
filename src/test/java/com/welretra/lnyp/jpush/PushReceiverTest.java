/*
 * Sends JPush broadcasts to the app's own package and checks how its receiver reacts to the alert
 * text. That text is a title followed by key:value fields, split by '|'. A received push must post
 * a notification whose tap opens the url field in the web screen. An opened push starts a screen
 * picked from its text, and a goods push starts nothing until AppConstants.extraUrl is set.
 */
package com.welretra.lnyp.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.ActOrderInfo2;
import com.welretra.lnyp.activity.OrderShareActivity;
import com.welretra.lnyp.activity.WebActivity;
import com.welretra.lnyp.util.AppConstants;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends AppTestBase {
	/**
	 * Title, id and url fields, in the alert's '|'-separated form; the url field is what the web
	 * screen must load.
	 */
	static final String NEWS = "资讯：本周好店推荐|id:7|url:http://127.0.0.1:18080/files/strategy.html";

	@Test
	public void pushShowsANotificationWhoseTapOpensThePage() throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, NEWS);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("资讯：本周好店推荐", shown.tickerText.toString());
		shown.contentIntent.send();
		Intent next = nextStarted();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		WebActivity web = launch(WebActivity.class, next);
		assertEquals("http://127.0.0.1:18080/files/strategy.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void openedPushPicksTheScreenByItsText() throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "订单：买家已付款|orderno:A100|status:2");
		Intent share = nextStarted();
		assertEquals(OrderShareActivity.class.getName(), share.getComponent().getClassName());
		// The same order number travels under "orderid" to the share screen but under "orderNo" to
		// the order info screen.
		assertEquals("A100", share.getStringExtra("orderid"));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "订单：订单已发货|orderno:A101|status:3");
		Intent info = nextStarted();
		assertEquals(ActOrderInfo2.class.getName(), info.getComponent().getClassName());
		assertEquals("A101", info.getStringExtra("orderNo"));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新品：陈皮上架|id:2");
		assertNull(shadowOf(app).getNextStartedActivity()); // goods open for a logged-in shop only
		AppConstants.extraUrl = "token";
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新品：陈皮上架|id:2");
		// With extraUrl set, the same goods push now starts a screen carrying the id field "2".
		assertEquals("2", nextStarted().getStringExtra("id"));
	}

	void push(String action, String alert) {
		// setPackage keeps the broadcast to this app's receivers. The notification id travels the
		// same way a real push would carry it.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_ALERT, alert)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 3));
		// Runs the pending main-thread work so the receiver has finished before the checks read
		// its results.
		idle(0);
	}
}
