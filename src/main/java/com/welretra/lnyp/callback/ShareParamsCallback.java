package com.welretra.lnyp.callback;

import cn.sharesdk.framework.Platform;

/**
 * Lets a caller change the share parameters for one platform just before they are sent.
 */
public interface ShareParamsCallback {
	/**
	 * Edits params in place; nothing is returned.
	 */
	void setShareParams(Platform platform, Platform.ShareParams params);
}
