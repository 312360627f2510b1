/*
 * Confirm button of the update dialog. If background downloading is on and the executor is already
 * downloading updateInfo, it only sets "shownotify"; otherwise it calls startForegroundDownload.
 */
package com.welretra.lnyp.util;

import android.view.View;

import com.welretra.lnyp.download.DownloadExecutor;
import com.welretra.lnyp.download.DownloadPreferences;

class UpdateConfirmListener implements View.OnClickListener {

	final UpdateChecker owner;

	UpdateConfirmListener(UpdateChecker checker) {
		owner = checker;
	}

	@Override
	public void onClick(View arg0) {
		if (DownloadPreferences.getInstance(owner.context).getBoolean(
				"backgrouddown")
				&& DownloadExecutor.getInstance()
						.isDownloading(owner.updateInfo)) {
			DownloadPreferences.getInstance(owner.context).putBoolean(
					"shownotify", true);
		} else {
			owner.startForegroundDownload();
		}
	}
}
