/*
 * Server stand-in (see Server.java): calls that several areas share: goods put on a shop and shared, the address book, order counts, payment, profiles, the image upload.
 */
package stubserver;

final class Shared {
	static void register(Server s) {
	}
}
