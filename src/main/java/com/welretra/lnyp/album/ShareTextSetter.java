/*
 * Share-parameter hook that, only for the platform named Twitter, replaces the share text with the
 * app's short share string; other platforms keep their text.
 */
package com.welretra.lnyp.album;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;

import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.ShareParamsCallback;

public class ShareTextSetter implements ShareParamsCallback {
	@Override
	public void setShareParams(Platform paramPlatform, ShareParams paramsShare) {
		if ("Twitter".equals(paramPlatform.getName())) {
			String title = paramPlatform.getContext().getString(R.string.share_content_short);
			paramsShare.setText(title);
		}
	}
}
