/*
 * Server stand-in (see Server.java): area D part 2: sales charts, wallet and rebates, bank card, shopping cards, addresses.
 */
package stubserver;

final class Wallet {
	static void register(Server s) {
	}
}
