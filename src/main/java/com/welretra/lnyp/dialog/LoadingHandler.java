/*
 * Performs the loading dialog's show and close steps on this handler's looper, driven by message
 * codes 1 and 2 that LoadingManager posts, and reads and writes LoadingManager's static fields
 * directly.
 */
package com.welretra.lnyp.dialog;

import android.os.Handler;
import android.os.Message;

/**
 * 更新加载的handler
 */

class LoadingHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			// Dismisses any earlier dialog first, so repeated shows never stack dialogs.
			case 1:

				if (LoadingManager.dialog != null) {
					if (LoadingManager.dialog.isShowing()) {
						LoadingManager.dialog.dismiss();
					}
					LoadingManager.dialog = null;
				}
				LoadingManager.dialog = LoadingManager
						.createDialog(LoadingManager.context);
				LoadingManager.dialog.show();
				LoadingManager.showing = true;
				break;
			case 2:
				if (LoadingManager.dialog != null) {// 确保dialog不为null
					if (LoadingManager.dialog.isShowing()) {
						LoadingManager.dialog.dismiss();
						LoadingManager.dialog = null;
						LoadingManager.showing = false;
					}

				}

				// Cleared even when no dialog was visible, so a later cancel notifies nobody.
				LoadingManager.context = null;
				LoadingManager.handler = null;
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
