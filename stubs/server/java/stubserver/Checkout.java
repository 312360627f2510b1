/*
 * Server stand-in (see Server.java): area B part 2: the cart, checkout (ConfirmBuyOrder), group buys, the visitor's order lookup.
 */
package stubserver;

final class Checkout {
	static void register(Server s) {
	}
}
