/* Stand-in for the ShareSDK ShortMessage platform (not served by any registry): called members only. */
package cn.sharesdk.system.text;

public final class ShortMessage {
	public static final String NAME = "ShortMessage";

	private ShortMessage() {
	}
}
