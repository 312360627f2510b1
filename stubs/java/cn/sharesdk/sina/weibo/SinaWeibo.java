/* Stand-in for the ShareSDK SinaWeibo platform (not served by any registry): called members only. */
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
