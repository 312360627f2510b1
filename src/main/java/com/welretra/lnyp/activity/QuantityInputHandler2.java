/*
 * Receives a new quantity for one cart row as a message. For what 215 with non-empty text, it
 * stores the quantity through the fragment's updateQuantity.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;

class QuantityInputHandler2 extends Handler {
	final CartGoodsAdapter adapter;
	private final int quantity;
	private final int position;
	
	QuantityInputHandler2(CartGoodsAdapter adapter, int quantity, int position) {  
		this.adapter = adapter;
		this.quantity = quantity;
		this.position = position;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 215
				&& msg.obj != null
				&& msg.obj
						.toString().length() > 0
				&& !msg.obj
						.toString().equals(
								quantity)) {
			// parseInt throws NumberFormatException on non-integer text, and nothing in this
			// method catches it.
			adapter.owner.updateQuantity(position, Integer
					.parseInt(msg.obj
							.toString()));
		}
	}
}
