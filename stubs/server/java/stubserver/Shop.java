/*
 * Server stand-in (see Server.java): area D part 1: my shop's goods, shop info, the goods library, shop level, messages, customers, other stores.
 */
package stubserver;

final class Shop {
	static void register(Server s) {
	}
}
