/* Stand-in for the ShareSDK Wechat platform (not served by any registry): called members only. */
package cn.sharesdk.wechat.friends;

public final class Wechat {
	public static final String NAME = "Wechat";

	private Wechat() {
	}
}
