package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.SharePageActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Helpers of the shop owner's tests: the main screen after login, texts, pulls and the share sheet. */
public abstract class ShopTestBase extends AppTestBase {

	/** The main screen of the shop owner, logged in, with its shop tab open and its goods shown. */
	protected MainActivity myShop() throws Exception {
		// Opening the tab starts the shop's goods load. The wait covers that load and the main
		// screen's own start-up load.
		final MainActivity main = launch(MainActivity.class, logIn("13800138000", "123456"));
		click(main, R.id.ll_my_shop);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.initTask == null && main.myShopFragment.loadTask == null;
			}
		});
		return main;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected void waitForText(final View root, final int id, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checks that the view exists first, since text() would throw on a missing one.
				return root.findViewById(id) != null && expected.equals(text(root, id));
			}
		});
	}

	/** Pulls the list down from its top (down = true) or up from its end: what the list tells its listener on release. */
	@SuppressWarnings("unchecked")
	protected void pull(PullToRefreshListView list, boolean down) throws Exception {
		// No touch gesture is made. The library's private listener fields are read and called as a
		// release would call them, so this relies on those field names.
		Field both = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2"), one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		both.setAccessible(true);
		one.setAccessible(true);
		// A one-way listener has no direction, so down is ignored for it. With neither listener
		// set, the call throws.
		if (both.get(list) == null) {
			((PullToRefreshBase.OnRefreshListener<ListView>) one.get(list)).onRefresh(list);
		} else if (down) {
			((PullToRefreshBase.OnRefreshListener2<ListView>) both.get(list)).onPullDownToRefresh(list);
		} else {
			((PullToRefreshBase.OnRefreshListener2<ListView>) both.get(list)).onPullUpToRefresh(list);
		}
		// Lets the load the listener started run.
		idle(100);
	}

	/** Opens the share sheet the app started and sends by SMS: the message text. */
	protected String shareBySms(Intent sheet) throws Exception {
		// Fails early if the app started any other screen.
		assertEquals(SharePageActivity.class.getName(), sheet.getComponent().getClassName());
		SharePageActivity page = launch(SharePageActivity.class, sheet);
		click(page, R.id.ll_share_sms);
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		return sms.getStringExtra("sms_body");
	}
}
