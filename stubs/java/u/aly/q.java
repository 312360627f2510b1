/* Stand-in for the Umeng analytics recorder interface used by u.aly.m_2 (not served by any registry): called members only. */
package u.aly;

public interface q {
	void a(r r);

	void b(r r);

	void a();

	void b();

	void c();
}
