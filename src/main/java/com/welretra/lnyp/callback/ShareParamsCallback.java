package com.welretra.lnyp.callback;

import cn.sharesdk.framework.Platform;

/**
 * Changes the parameters of one share just before it goes to the given platform.
 */
public interface ShareParamsCallback {
	void setShareParams(Platform platform, Platform.ShareParams params);
}
