/* Stand-in for the ShareSDK QZone platform (not served by any registry): called members only. */
package cn.sharesdk.tencent.qzone;

public final class QZone {
	public static final String NAME = "QZone";

	private QZone() {
	}
}
