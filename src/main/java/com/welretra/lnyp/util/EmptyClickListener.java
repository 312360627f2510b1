/*
 * Does nothing when clicked; the logout confirmation dialog uses it as its cancel-button handler.
 */
package com.welretra.lnyp.util;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {

	}
}
