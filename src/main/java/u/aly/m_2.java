/*
 * Singleton that keeps the application context and passes each q call on to a delegate that can be
 * replaced, by default an l built from that context. a(r), a() and b() wrap the call in a g handed
 * to f.b, c() uses f.c, and b(r) calls through directly.
 */
package u.aly;

import android.content.Context;

import com.umeng.analytics.f;
import com.umeng.analytics.g;

public final class m_2 implements q {
	private static m_2 c;
	private Context b;
	q a;

	private m_2(Context context) {
		b = context.getApplicationContext();
		a = new l(b);
	}

	public static synchronized m_2 a(Context context) {
		// Returns null while no instance exists and context is null. Once an instance is created,
		// later contexts are ignored.
		if (c == null && context != null) {
			c = new m_2(context);
		}
		return c;
	}

	public void a(q a) {
		this.a = a;
	}

	@Override
	public void a(final r r) {
		f.b(new g() {
			@Override
			public void a() {
				m_2.this.a.a(r);
			}
		});
	}

	@Override
	public void b(r r) {
		a.b(r);
	}

	@Override
	public void a() {
		f.b(new g() {
			@Override
			public void a() {
				m_2.this.a.a();
			}
		});
	}

	@Override
	public void b() {
		f.b(new g() {
			@Override
			public void a() {
				m_2.this.a.b();
			}
		});
	}

	@Override
	public void c() {
		f.c(new g() {
			@Override
			public void a() {
				m_2.this.a.c();
			}
		});
	}
}
