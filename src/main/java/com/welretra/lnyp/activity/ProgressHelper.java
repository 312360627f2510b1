package com.welretra.lnyp.activity;

import com.welretra.lnyp.dialog.LoadingManager;

/**
 * Called right after the shop changed or before leaving a screen: refresh and reset make the
 * shop tab reload when it is next shown; dismiss and close close the loading dialog.
 */
class ProgressHelper {

	/**
	 * refresh and reset only set the pending flag; no reload runs here.
	 */
	static void refresh() {
		MyShopFragment.markReloadPending();
	}

	static void reset() {
		MyShopFragment.markReloadPending();
	}

	/**
	 * dismiss and close behave the same; both close the shared loading dialog.
	 */
	static void dismiss() {
		LoadingManager.dismiss();
	}

	static void close() {
		LoadingManager.dismiss();
	}
}
