/* Stand-in for the ShareSDK WechatMoments platform (not served by any registry): called members only. */
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
