/*
 * Handles task results for a SharePlatformView on the view's handler thread. Every message first
 * dismisses the loading indicator; what 60 and 61 clear the view's request task, and 62 passes the
 * reply text to handleShareResult. The finally block then cancels and clears any share task,
 * including after the early returns.
 */
package com.welretra.lnyp.callback;

import android.os.Handler;
import android.os.Message;

import com.welretra.lnyp.dialog.LoadingManager;

class ShareHandler extends Handler {
	 final  SharePlatformView owner;

	ShareHandler(SharePlatformView paramSharePlatformView) {
		this.owner = paramSharePlatformView;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		
		LoadingManager.dismiss();
		
		try {
			switch (paramMessage.what) {
			case 60:
				owner.requestTask = null;
				break;
			case 61:
				owner.requestTask = null;
				break;
			case 62:
				owner.handleShareResult(paramMessage.obj.toString());
				return;
			}

			return;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(owner.asyncTask!=null)
			{
				owner.asyncTask.cancel(true);
				owner.asyncTask = null;
			}
		}
	}
}
