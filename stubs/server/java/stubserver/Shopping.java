/*
 * Server stand-in (see Server.java): area B part 1: home pages, activities, categories, goods detail, praise, comments, companies, star stores, search.
 */
package stubserver;

final class Shopping {
	static void register(Server s) {
	}
}
