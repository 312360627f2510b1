/*
 * Tests of the main screen, opened after a login or as a guest: switching tabs and the fragments'
 * visibility and user-visible hints, the cart badge filled by a start-up request, the login prompt
 * that guards tabs and the menu for guests, and the side menu's help, about, tasks, dialer, cache
 * clearing, profit hiding and logout. Each test goes through main(), which waits for the start-up
 * cart request to end so later checks don't race it. Dialogs come from the base's latest dialog,
 * and their buttons are clicked inside the window's decor view.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its four tabs, the cart count, the login prompt for guests and the side menu. */
public class MainActivityTest extends AppTestBase {

	/**
	 * Checks on the badge and the spinner need the start-up request finished, so this waits for
	 * initTask to become null; the failed-count test relies on that wait ending after a failure
	 * too.
	 */
	private MainActivity main(Intent intent) throws Exception {
		final MainActivity main = launch(MainActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.initTask == null; // the cart count has been answered
			}
		});
		return main;
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Fragment text arrives through its own request, so this polls until the view exists and holds
	 * text; a missing view yields false rather than a null dereference.
	 */
	private void waitForText(final View view, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.findViewById(id) != null && text(view, id).length() > 0;
			}
		});
	}

	/**
	 * Fails the test unless a dialog exists and is showing, then returns it so its buttons can be
	 * clicked.
	 */
	private Dialog shownDialog() {
		Dialog dialog = dialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	@Test
	public void showsTheFourTabsAndTheCartCount() throws Exception {
		MainActivity main = main(logIn("13800138000", "123456"));
		assertFalse(LoadingManager.isShowing());
		assertEquals("3", main.cartBadge.getText().toString());
		assertTrue(main.cartBadge.isShown());
		// Tabs and fragments are parallel arrays: clicking tabs[i] must make shown[i] visible and
		// the only fragment whose user-visible hint is true.
		int[] tabs = {R.id.ll_my_shop, R.id.ll_my_sales, R.id.ll_my_info, R.id.ll_enter_recommend};
		Fragment[] shown = {main.myShopFragment, main.mySalesFragment, main.myInfoFragment, main.recommendFragment};
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			// A short idle lets the fragment switch and the hint changes land before they are
			// checked.
			idle(100);
			assertTrue(shown[i].isVisible());
			for (Fragment fragment : shown) {
				assertEquals(fragment == shown[i], fragment.getUserVisibleHint());
			}
			// The shop tab loads its goods separately, so the test waits for the left name in the
			// first row.
			if (i == 0) { // the shop's goods
				waitForText(main.myShopFragment.getView(), R.id.tv_myshop_left_goodsname);
				assertEquals("广式腊肠", text(main.myShopFragment.getView(), R.id.tv_myshop_left_goodsname));
				assertEquals("陈皮", text(main.myShopFragment.getView(), R.id.tv_myshop_right_goodsname));
			} else if (i == 1) { // the wallet: title, its figures, no cart
				assertEquals(string(R.string.view_bottom_my_sales), main.titleText.getText().toString());
				waitForText(main.mySalesFragment.getView(), R.id.tv_task_income);
				assertEquals("34.05", text(main.mySalesFragment.getView(), R.id.tv_all_profit));
				// The wallet tab hides the cart badge; the check after the loop shows the badge is
				// back on the last tab.
				assertFalse(main.cartBadge.isShown());
			} else if (i == 2) {
				assertEquals(string(R.string.view_bottom_myinfo), main.titleText.getText().toString());
			}
		}
		assertTrue(main.cartBadge.isShown());
	}

	@Test
	public void aFailedCartCountClosesTheSpinnerAndShowsNoCount() throws Exception {
		Intent intent = logIn("13800138000", "123456");
		// Stopping the server before launch makes the cart request fail; main() still returns, and
		// neither the spinner nor a badge remains.
		server.stop();
		MainActivity main = main(intent);
		assertFalse(LoadingManager.isShowing());
		assertFalse(main.cartBadge.isShown());
	}

	@Test
	public void aGuestIsAskedToLogInOnTheGuardedTabs() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		clickText(login, string(R.string.login_stroll));
		MainActivity main = main(nextStarted());
		assertFalse(main.cartBadge.isShown()); // a guest has no cart count
		click(main, R.id.ll_my_shop);
		Dialog prompt = shownDialog();
		assertEquals(string(R.string.MainAct_title_login), text(prompt.getWindow().getDecorView(), R.id.tv_confirm_title));
		// Declining the prompt keeps the guest on tab 0 instead of switching to the shop.
		click(prompt.getWindow().getDecorView(), R.id.btn_confirm_negative); // stroll on
		assertFalse(prompt.isShowing());
		assertEquals(0, main.currentTab);
		click(main, R.id.ll_menu);
		prompt = shownDialog();
		// For a guest the menu button opens the login prompt instead of the side menu, so the help
		// item stays hidden.
		assertFalse(main.findViewById(R.id.menu_sliding_help).isShown());
		click(prompt.getWindow().getDecorView(), R.id.btn_confirm_positive); // go and log in
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Choosing to log in starts the login screen and finishes the main one.
		assertTrue(main.isFinishing());
	}

	@Test
	public void sideMenuOpensHelpAboutMyTasksAndTheDialer() throws Exception {
		MainActivity main = main(logIn("13800138000", "123456"));
		click(main, R.id.ll_menu);
		assertTrue(main.findViewById(R.id.menu_sliding_help).isShown());
		click(main, R.id.menu_sliding_help);
		// Choosing a menu item closes the side menu before the help screen starts.
		assertFalse(main.findViewById(R.id.menu_sliding_help).isShown());
		HelpActivity help = launch(HelpActivity.class, nextStarted());
		assertEquals(string(R.string.set_menu_help), text(help.getWindow().getDecorView(), R.id.tv_top_title));
		click(main, R.id.ll_menu);
		click(main, R.id.menu_sliding_update);
		AboutUsActivity about = launch(AboutUsActivity.class, nextStarted());
		assertEquals("版本信息", text(about.getWindow().getDecorView(), R.id.tv_top_title));
		click(main, R.id.ll_menu);
		click(main, R.id.menu_sliding_mytask);
		assertEquals(MyTasksActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(main, R.id.menu_sliding_contact);
		Intent dial = nextStarted();
		// Contact builds a dial intent with a tel: URI from the service number resource, so the
		// number opens in the dialer and is not called directly.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + string(R.string.lnyp_service_phone), dial.getDataString());
	}

	@Test
	public void clearCacheDeletesTheSavedImagesButKeepsTheFolders() throws Exception {
		MainActivity main = main(logIn("13800138000", "123456"));
		// The memo folder may not exist yet, so it is made when needed; the image folder must
		// already exist, because a file is created in it directly.
		File memo = new File(AppConstants.memoDir);
		assertTrue(memo.isDirectory() || memo.mkdirs());
		File image = new File(AppConstants.imageDir, "a.jpg"), memoImage = new File(memo, "b.jpg");
		assertTrue(image.createNewFile() && memoImage.createNewFile());
		click(main, R.id.ll_menu);
		click(main, R.id.menu_sliding_clear);
		assertEquals(string(R.string.set_menu_clear_cache_success), toast());
		// Clearing removes both files, while the memo folder itself survives.
		assertFalse(image.exists() || memoImage.exists());
		assertTrue(memo.isDirectory());
	}

	@Test
	public void hideProfitHidesTheRebatesInMyShop() throws Exception {
		MainActivity main = main(logIn("13800138000", "123456"));
		click(main, R.id.ll_my_shop);
		View shop = main.myShopFragment.getView();
		waitForText(shop, R.id.tv_left_rebate);
		// The rebate line shows in the shop rows while hide profit is off.
		assertEquals("返利6.80", text(shop, R.id.tv_left_rebate));
		click(main, R.id.ll_menu);
		// The toggle is saved as the hide_profit preference and applied to the shop view already
		// on screen; a second tap shows the rebate again.
		click(main, R.id.tb_hide_profit);
		idle(100);
		assertTrue(PrefsHelper.getInstance(app).getBoolean("hide_profit"));
		assertEquals(View.GONE, shop.findViewById(R.id.tv_left_rebate).getVisibility());
		click(main, R.id.tb_hide_profit);
		idle(100);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_left_rebate).getVisibility());
	}

	@Test
	public void logOutAsksFirstThenReturnsToLoginAndTheNextStartStaysThere() throws Exception {
		MainActivity main = main(logIn("13800138000", "123456"));
		click(main, R.id.ll_menu);
		click(main, R.id.menu_sliding_logoutuser);
		Dialog confirm = shownDialog();
		assertEquals(string(R.string.menu_confirm_title), text(confirm.getWindow().getDecorView(), R.id.tv_confirm_title));
		// Cancelling leaves everything as it was: the dialog closes, the screen is not finishing
		// and no screen starts.
		click(confirm.getWindow().getDecorView(), R.id.btn_confirm_negative);
		assertFalse(confirm.isShowing() || main.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		click(main, R.id.menu_sliding_logoutuser);
		click(shownDialog().getWindow().getDecorView(), R.id.btn_confirm_positive);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		// Logout clears the logged-in flag and empties extraUrl, so a fresh splash launch goes to
		// login, yet the username is still filled in on the login form.
		assertFalse(prefs.getBoolean("islogined"));
		assertEquals("", AppConstants.extraUrl);
		launch(SplashActivity.class);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		LoginActivity login = launch(LoginActivity.class);
		assertEquals("13800138000", text(login.getWindow().getDecorView(), R.id.edit_login_username));
	}
}
