/* Stand-in for the ShareSDK QQ platform (not served by any registry): called members only. */
package cn.sharesdk.tencent.qq;

public final class QQ {
	public static final String NAME = "QQ";

	private QQ() {
	}
}
