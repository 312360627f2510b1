/*
 * Checks where a start with stored credentials leads. startScreen() clears AppConstants.extraUrl,
 * launches the splash screen and returns the class name of the activity the splash starts. logIn
 * stores an account first. A shop owner reaches the main screen and has the token copied into
 * extraUrl, an account without a shop reaches the visitor screen, and a wrong password or a
 * stopped server leads to login. The visitor test also taps every bottom tab and checks that only
 * the matching fragment is shown.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start with stored credentials: straight into the main screen, or the visitor screen, or back to login. */
public class AutoLoginTest extends AppTestBase {

	private String startScreen() throws Exception {
		AppConstants.extraUrl = ""; // a new start of the app
		launch(SplashActivity.class);
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void startsLoggedInWithTheStoredAccount() throws Exception {
		logIn("13800138000", "123456");
		assertEquals(MainActivity.class.getName(), startScreen());
		// After an automatic login, extraUrl is no longer empty and holds the token the
		// preferences keep.
		assertTrue(AppConstants.extraUrl.length() > 0);
		assertEquals(AppConstants.extraUrl, PrefsHelper.getInstance(app).getString2("token"));
	}

	@Test
	public void anAccountWithNoShopStartsOnTheVisitorScreen() throws Exception {
		logIn("13700137000", "123456");
		assertEquals(MainVisitActivity.class.getName(), startScreen());
		MainVisitActivity visit = launch(MainVisitActivity.class);
		// tabs[i] and shown[i] pair each bottom button with the fragment it must reveal.
		int[] tabs = {R.id.ll_buttom_search, R.id.ll_cart, R.id.ll_service, R.id.ll_home};
		Fragment[] shown = {visit.searchFragment, visit.cartFragment, visit.serviceFragment, visit.homeFragment};
		for (int i = 0; i < tabs.length; i++) {
			click(visit, tabs[i]);
			// The pause lets the fragment switch finish before visibility is read.
			idle(100);
			assertTrue(shown[i].isVisible());
			for (Fragment fragment : shown) {
				// Exactly one fragment, the one just chosen, has its user-visible hint set.
				assertEquals(fragment == shown[i], fragment.getUserVisibleHint());
			}
		}
		click(visit, R.id.ll_enter);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Choosing to log in finishes the visitor screen, so back does not return to it.
		assertTrue(visit.isFinishing());
	}

	@Test
	public void aRefusedOrUnansweredLoginGoesToTheLoginScreen() throws Exception {
		logIn("13800138000", "123456");
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		prefs.putString(" password", "654321"); // changed since on another phone
		assertEquals(LoginActivity.class.getName(), startScreen());
		assertTrue(ShadowToast.showedToast("用户名或密码错误"));
		// The right password is put back so that the only failure left is the missing server,
		// which gives the timeout toast.
		server.stop();
		prefs.putString(" password", "123456");
		assertEquals(LoginActivity.class.getName(), startScreen());
		assertEquals(string(R.string.common_network_timeout), toast());
	}
}
