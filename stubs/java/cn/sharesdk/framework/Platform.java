/* Stand-in for the ShareSDK platform handle (not served by any registry): called members only. */
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
	private final Context context;
	private final String name;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	/** Parameters of one share. */
	public static class ShareParams {
		private String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
