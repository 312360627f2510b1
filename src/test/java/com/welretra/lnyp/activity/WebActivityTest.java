/*
 * Turns on the network reminder flag and taps the splash screen's preview button. It checks that
 * the web screen started shows the preview title, loads exactly the url the intent carried, and
 * finishes on its back button.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTestBase {

	@Test
	public void previewPageShowsItsTitleAndLoadsTheUrl() throws Exception {
		PrefsHelper.getInstance(app).putBoolean("netRemind", true);
		SplashActivity splash = launch(SplashActivity.class);
		click(splash, R.id.btn_first_Preview);
		Intent intent = nextStarted();
		WebActivity web = launch(WebActivity.class, intent);
		assertEquals(string(R.string.login_preview_title), ((TextView) web.findViewById(R.id.tv_top_title)).getText().toString());
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		click(web, R.id.ll_back);
		assertTrue(web.isFinishing());
	}
}
