/* Stand-in for the ShareSDK Yixin platform (not served by any registry): called members only. */
package cn.sharesdk.yixin.friends;

public final class Yixin {
	public static final String NAME = "Yixin";

	private Yixin() {
	}
}
