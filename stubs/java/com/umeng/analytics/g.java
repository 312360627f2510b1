/* Stand-in for the Umeng analytics task type used by u.aly.m_2 (not served by any registry): called members only. */
package com.umeng.analytics;

public abstract class g {
	public abstract void a();
}
