/*
 * Handles a click on the picture preview dialog's delete action by asking PreviewPicSingleActivity
 * to delete the picture and then closing that dialog.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;

class DelPersonalImageClickListener implements View.OnClickListener {
	final PreviewPicSingleActivity activity;
	
	DelPersonalImageClickListener(PreviewPicSingleActivity activity){
		this.activity = activity;
	}
	public void onClick(View view) {
		Log.i("jdoe", "del personal image");
		
		activity.deletePicture();
		activity.dialog.dismiss();
	}
}
