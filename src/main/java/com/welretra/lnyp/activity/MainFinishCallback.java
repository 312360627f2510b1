/*
 * Finishes MainActivity when the user declines an update offered through UpdateListener.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.util.UpdateListener;

class MainFinishCallback implements UpdateListener {
  final MainActivity activity;
    MainFinishCallback(MainActivity activity){
        this.activity = activity;
    }
	@Override
	public void onUpdateDeclined() {
		activity.finish();
	}
}
