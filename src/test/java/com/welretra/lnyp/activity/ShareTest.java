/*
 * Tests sharing through the share sheet. shareFirstGoods logs in once and waits for my shop's
 * first goods to show its name. It then opens that goods' menu, picks share and types a price cut
 * into the dialog before sharing, and sheet launches the sheet the app started. The sheet's
 * buttons start a send or SMS intent whose text ends with LINK plus the cut price, while tapping
 * the backdrop closes the sheet without starting anything. A last test shares a star store from
 * the visitor screen and reads the toast the store page shows for a handed-on or a cancelled
 * share.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.SharePageActivity;
import com.welretra.lnyp.util.AppConstants;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing my shop's goods after a price cut, through the share sheet. */
public class ShareTest extends AppTestBase {
	/**
	 * Each test appends the resulting price with two decimals.
	 */
	static final String LINK = TasksTest.BASE + "/files/share.html?storeid=1&productid=1&price=";

	/**
	 * Kept across calls, so a second share in the same test reuses the logged-in screen instead of
	 * logging in again.
	 */
	MainActivity main;

	/** In "my shop", the first goods' menu, "share", a price cut typed and "share" tapped. */
	void shareFirstGoods(String cut) throws Exception {
		if (main == null) {
			main = launch(MainActivity.class, logIn("13800138000", "123456"));
			click(main, R.id.ll_my_shop);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View name = main.myShopFragment.getView().findViewById(R.id.tv_myshop_left_goodsname);
				// The name view may not exist until the list is built, hence the null check before
				// its text is read.
				return name != null && TasksTest.text(name.getRootView(), R.id.tv_myshop_left_goodsname).length() > 0;
			}
		});
		click(main.myShopFragment.getView(), R.id.tv_left_operator);
		// The goods menu is a popup, so it is found as the latest popup window rather than among
		// the activity's views.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		click(menu.getContentView(), R.id.pop_ll_share);
		Dialog price = dialog();
		type(price.getWindow().getDecorView(), R.id.et_changeprice, cut);
		click(price.getWindow().getDecorView(), R.id.btn_shareout);
	}

	SharePageActivity sheet() throws Exception {
		return launch(SharePageActivity.class, nextStarted());
	}

	@Test
	public void sharesGoodsAfterAPriceCutWithTheServersLink() throws Exception {
		shareFirstGoods("3");
		SharePageActivity sheet = sheet();
		click(sheet, R.id.ll_share_wx_f);
		// The started intent wraps the send, which it carries as EXTRA_INTENT.
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(string(R.string.myshop_goods_share_title) + "广式腊肠"));
		// The goods costs 68.00, and a cut of 3 leaves 65.00.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK + "65.00"));
	}

	@Test
	public void aCutAboveTheRebateIsCutToTheRebate() throws Exception {
		shareFirstGoods("10");
		// A cut of 10 is more than the 6.80 rebate, so a tip toast is shown and the cut is capped
		// at the rebate.
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast(string(R.string.change_price_tip)));
		click(sheet(), R.id.ll_share_wx_f);
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK + "61.20")); // 68.00 less the whole 6.80
	}

	@Test
	public void sharesBySmsOrCancelsOnTheSheet() throws Exception {
		shareFirstGoods("3");
		SharePageActivity sheet = sheet();
		click(sheet, R.id.ll_share_sms);
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The smsto: address carries no number.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith("\n" + LINK + "65.00"));
		// Half a second lets the sheet's closing delay pass before isFinishing is checked.
		idle(500);
		assertTrue(sheet.isFinishing());

		// main is already set, so this second call skips the login.
		shareFirstGoods("3");
		sheet = sheet();
		((android.view.ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0).performClick(); // the dimmed backdrop
		idle(500);
		assertTrue(sheet.isFinishing());
		// Cancelling from the backdrop starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Shares a star store from its page (opened from the visitor home's star stores), then QQ or the backdrop; the toast the page shows. */
	String shareStore(ListView homeRows, boolean cancel) throws Exception {
		// Row 4 after the list headers holds the star stores; the first store's cell opens its
		// page.
		click(homeRows.getAdapter().getView(4 + homeRows.getHeaderViewsCount(), null, homeRows), R.id.ll_starstore0);
		final ShopShowActivity store = launch(ShopShowActivity.class, nextStarted());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store.storeInfoTask == null && store.productListTask == null;
			}
		});
		click(store, R.id.ll_shop_share);
		SharePageActivity sheet = sheet();
		(cancel ? ((android.view.ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)
				: sheet.findViewById(R.id.ll_share_qq)).performClick();
		idle(500); // the sheet slides away, then tells the page
		assertTrue(sheet.isFinishing());
		// The latest toast, which the store page shows once the sheet has reported back.
		return toast();
	}

	@Test
	public void theSharingPageHearsWhetherTheShareWasHandedOn() throws Exception {
		logIn("13700137000", "123456"); // an account with no shop starts on the visitor screen
		AppConstants.extraUrl = "";
		launch(SplashActivity.class);
		final ListView homeRows = launch(MainVisitActivity.class, nextStarted()).homeFragment.refreshListView.getRefreshableView();
		// The wrapped adapter needs more than 4 rows, so that the row at position 4 exists.
		waitFor(() -> ((HeaderViewListAdapter) homeRows.getAdapter()).getWrappedAdapter().getCount() > 4);
		// Choosing QQ counts as handed on: the page shows the success text, and a chooser intent
		// is started.
		assertEquals(string(R.string.MyShopActivity_info_success), shareStore(homeRows, false));
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
		assertEquals(string(R.string.MyShopActivity_info_fail), shareStore(homeRows, true)); // the backdrop: cancelled
	}
}
