/* Stand-in for the Umeng analytics default recorder used by u.aly.m_2 (not served by any registry): records nothing. */
package u.aly;

import android.content.Context;

public class l implements q {
	public l(Context context) {
	}

	@Override
	public void a(r r) {
	}

	@Override
	public void b(r r) {
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
	}

	@Override
	public void c() {
	}
}
