/*
 * Fetches the last searched products or stores from the search server and forwards the raw reply
 * with code 226.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetLastSearchTask extends ApiTask {
	
	public GetLastSearchTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The base URL comes from AppConstants.searchUrl.
			result = HttpUtil.postToAction(AppConstants.searchUrl
					+ "/SearchServer/Search/GainLastProductOrStores", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResult(String result) {
		try {
			// An empty reply counts as a failure too, so both null and "" send code 0 with no
			// payload.
			if (result == null || result.length() < 1) {
				sendMessage(0, null, 0, 0);
			} else {
				sendMessage(226, result, 0, 0);
			}
		} catch (Exception e) {
			sendMessage(0, null, 0, 0);
		}
	}

}
