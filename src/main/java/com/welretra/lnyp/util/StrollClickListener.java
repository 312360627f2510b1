/*
 * Click listener that ignores every click, leaving the view inert.
 */
package com.welretra.lnyp.util;

import android.view.View;

class StrollClickListener implements View.OnClickListener {

	@Override
	public void onClick(View arg0) {
		// do nothing
	}

}
