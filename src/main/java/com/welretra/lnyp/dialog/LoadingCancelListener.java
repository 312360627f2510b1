/*
 * Relays a back-key cancel of the loading dialog to the registered caller handler as message 155.
 */
package com.welretra.lnyp.dialog;

import android.content.DialogInterface;

/**
 * 加载对话框的取消监听
 */

class LoadingCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		if (LoadingManager.handler != null) {
			LoadingManager.handler.sendEmptyMessage(155);// 通知调用方加载已取消
		}
	}
}
