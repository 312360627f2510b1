package com.welretra.lnyp.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Translucent host of a SharePage: the page builds its views in this activity, and finishing the
 * page closes it. Back cancels the page.
 */
public class SharePageActivity extends Activity {
	/** The page that the next SharePageActivity hosts. */
	static SharePage pending;
	private SharePage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = pending;
		// Clearing pending means a host recreated later finds no page and closes instead of
		// running the same page again.
		pending = null;
		if (page == null) {
			finish();
			return;
		}
		page.setActivity(this);
		page.onCreate();
	}

	@Override
	public void onBackPressed() {
		// The cancel flag is set before finishing so onFinish reports 0.
		page.setCanceled(true);
		page.finish();
	}
}
