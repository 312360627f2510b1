/* Stand-in for the ShareSDK TencentWeibo platform (not served by any registry): called members only. */
package cn.sharesdk.tencent.weibo;

public final class TencentWeibo {
	public static final String NAME = "TencentWeibo";

	private TencentWeibo() {
	}
}
