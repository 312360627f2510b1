/*
 * Click listener that forwards every click to the owning FaceRelativeLayout's onFaceClick.
 */
package com.welretra.lnyp.ui.widget;

import android.view.View;

class FaceClickListener implements View.OnClickListener {
	final FaceRelativeLayout layout;

	FaceClickListener(final FaceRelativeLayout _layout) {
		this.layout = _layout;
	}

	@Override
	public void onClick(View v) {
		layout.onFaceClick();
	}


}
