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
			case 1:

				if (LoadingHelper.dialog != null) {
					if (LoadingHelper.dialog.isShowing()) {
						LoadingHelper.dialog.dismiss();
					}
					LoadingHelper.dialog = null;
				}
				LoadingHelper.dialog = LoadingHelper
						.createDialog(LoadingHelper.context);
				LoadingHelper.dialog.show();
				LoadingHelper.showing = true;
				break;
			case 2:
				if (LoadingHelper.dialog != null) {// 确保dialog不为null
					if (LoadingHelper.dialog.isShowing()) {
						LoadingHelper.dialog.dismiss();
						LoadingHelper.dialog = null;
						LoadingHelper.showing = false;
					}

				}

				LoadingHelper.context = null;
				LoadingHelper.handler = null;
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
