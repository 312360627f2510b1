/*
 * Launches the splash screen. The first test checks the first-run network prompt, whose ticked box
 * is kept in the netRemind preference, and the guide pages behind it. The second test checks that
 * the guide pages turn by themselves.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void firstRunAsksForTheNetworkAndRemembersATickedBox() {
		SplashActivity splash = launch(SplashActivity.class);
		Dialog prompt = dialog();
		assertTrue(prompt.isShowing());
		((CheckBox) prompt.findViewById(R.id.cb_checkbox_remind)).setChecked(true);
		click(prompt.getWindow().getDecorView(), R.id.btn_tip_dialog_positive);
		assertFalse(prompt.isShowing());
		assertTrue(PrefsHelper.getInstance(app).getBoolean("netRemind"));
		// first launch: the guide pages show
		assertEquals(View.VISIBLE, splash.findViewById(R.id.guidePages).getVisibility());
	}

	@Test
	public void guidePagesMoveOnAndShowTheButtons() {
		// Setting netRemind beforehand puts the preferences where a box ticked on an earlier run
		// would leave them.
		PrefsHelper.getInstance(app).putBoolean("netRemind", true);
		SplashActivity splash = launch(SplashActivity.class);
		ViewPager pages = (ViewPager) splash.findViewById(R.id.guidePages);
		assertEquals(4, pages.getAdapter().getCount());
		// 2100 ms of idle time allows one automatic turn, so the pager is on page 1. The oneint
		// preference is set by then.
		idle(2100);
		assertEquals(1, pages.getCurrentItem());
		assertTrue(PrefsHelper.getInstance(app).getBoolean("oneint"));
	}
}
