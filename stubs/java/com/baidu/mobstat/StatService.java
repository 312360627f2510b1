/* Stand-in for the Baidu mobile statistics service (not served by any registry): called members only, no-op. */
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
	private StatService() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
