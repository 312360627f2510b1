/*
 * Checks the buttons on the later guide pages. Preview opens the web screen with its title and
 * leaves the splash running. Login and register start their own screens and leave the splash
 * finishing.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashButtonsTest extends AppTestBase {

	@Test
	public void guideButtonsOpenThePreviewLoginAndRegister() throws Exception {
		PrefsHelper.getInstance(app).putBoolean("netRemind", true);
		SplashActivity splash = launch(SplashActivity.class);
		idle(2100);
		((ViewPager) splash.findViewById(R.id.guidePages)).setCurrentItem(2, false); // the user swipes on
		assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_button).getVisibility());
		click(splash, R.id.btn_first_Preview);
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(string(R.string.login_preview_title), web.getStringExtra("title"));
		// Only the preview is shown to keep the splash; the finishing check comes after both login
		// and register.
		assertFalse(splash.isFinishing());
		click(splash, R.id.btn_first_login);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(splash, R.id.btn_first_register);
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
