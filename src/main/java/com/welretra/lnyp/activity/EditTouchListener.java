/*
 * Records which edit row the user last touched, so the adapter can give that row focus again when
 * the list rebinds.
 */
package com.welretra.lnyp.activity;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
	
	final OrderItemAdapter adapter;

	private final int position;

	EditTouchListener(OrderItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 如果用户点击以编辑了
		if (event.getAction() == MotionEvent.ACTION_UP) {
			adapter.focusedPosition = position;
		}
		// Returning false leaves the event unconsumed, so the EditText still handles the touch as
		// usual.
		return false;
	}
}
