/* Stand-in for the JPush tag/alias callback (not served by any registry): called members only. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
