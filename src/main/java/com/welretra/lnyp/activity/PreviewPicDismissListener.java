/*
 * Click listener that only dismisses the preview activity's dialog, leaving the picture as it is.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class PreviewPicDismissListener implements View.OnClickListener {
	final PreviewPicSingleActivity activity;
	
	PreviewPicDismissListener(PreviewPicSingleActivity activity){
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.dialog.dismiss();
	}
}
