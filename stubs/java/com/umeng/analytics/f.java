/* Stand-in for the Umeng analytics task runner used by u.aly.m_2 (not served by any registry): runs each task at once; a failing task is dropped. */
package com.umeng.analytics;

public final class f {
	private f() {
	}

	public static void b(g task) {
		run(task);
	}

	public static void c(g task) {
		run(task);
	}

	private static void run(g task) {
		try {
			task.a();
		} catch (RuntimeException e) {
			// analytics must never break the app
		}
	}
}
