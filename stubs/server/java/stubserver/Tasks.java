/*
 * Server stand-in (see Server.java): area E: tasks, strategies, the shop owner's profile and photos, the shop logo.
 */
package stubserver;

final class Tasks {
	static void register(Server s) {
	}
}
