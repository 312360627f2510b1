/*
 * Server stand-in (see Server.java): area C: order lists, order detail, closing, reminders, receipt, refunds, ratings, logistics, sales ranking.
 */
package stubserver;

final class Orders {
	static void register(Server s) {
	}
}
