/* Stand-in for the ShareSDK Renren platform (not served by any registry): called members only. */
package cn.sharesdk.renren;

public final class Renren {
	public static final String NAME = "Renren";

	private Renren() {
	}
}
