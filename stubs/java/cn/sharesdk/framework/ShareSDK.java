/* Stand-in for the ShareSDK share service (not served by any registry): called members only, no networking. */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** Returns a platform handle carrying the given name. */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
