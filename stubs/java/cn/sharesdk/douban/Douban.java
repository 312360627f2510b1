/* Stand-in for the ShareSDK Douban platform (not served by any registry): called members only. */
package cn.sharesdk.douban;

public final class Douban {
	public static final String NAME = "Douban";

	private Douban() {
	}
}
